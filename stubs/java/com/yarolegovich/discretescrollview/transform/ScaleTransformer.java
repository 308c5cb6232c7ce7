// Stand-in for com.yarolegovich:discrete-scrollview (not served by the registry): scales each
// item of a DiscreteScrollView down with its distance from the centre.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {

    private float minScale = 0.8f;

    /**
     * position is the item's distance from the centre in item sizes: 0 centred, 1 or -1 one item
     * away. The centred item keeps its size; from one item away on it has minScale.
     */
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
