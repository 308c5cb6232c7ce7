/*
 * Checks the round trip of the database that holds the store's addon and module names, as the
 * start fills it: adding to each table, reading the names back, counting across both tables,
 * deleting one addon and clearing everything.
 */
package com.ixteza.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageRestrictionDataBaseTest {

    @Test
    public void storesTheStoreAddonsAndModulesAsTheStartWritesThem() {
        PackageRestrictionDataBase dataBase = new PackageRestrictionDataBase(RuntimeEnvironment.getApplication());
        dataBase.addData("SEARCH");
        dataBase.addData("WISHLIST");
        dataBase.addModuleData("CHAT");

        List<String> addons = dataBase.getAddonData();
        assertTrue(addons.contains("SEARCH") && addons.contains("WISHLIST"));
        assertTrue(dataBase.getModuleData().contains("CHAT"));
        // Three is the two addons plus the one module, so the count spans both tables.
        assertEquals(3, dataBase.checkTotalCount());

        dataBase.deleteData("SEARCH");
        assertTrue(!dataBase.getAddonData().contains("SEARCH"));

        dataBase.clearTables();
        // After clearing, neither table holds a row.
        assertEquals(0, dataBase.checkTotalCount());
    }
}
