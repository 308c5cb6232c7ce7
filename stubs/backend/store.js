// Stand-in for the shop's socket.io backend (for the app's tests and local start): the store's
// data, loaded from data.json into memory, and the views that turn it into the shapes the app reads.
'use strict';
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const store = data.store;

class Fail extends Error {}
// A request the server refuses: answered as <event>:error {message}.
function fail(message) { throw new Fail(message); }

let counter = 1000;
const newId = (prefix) => prefix + (++counter);
const now = () => new Date().toISOString();
const round2 = (n) => Math.round(n * 100) / 100;
const lc = (s) => String(s == null ? '' : s).toLowerCase();
const squash = (s) => lc(s).replace(/\s+/g, '');
const byId = (list) => Object.fromEntries(list.map((x) => [x._id, x]));

const products = {};
const categories = byId(data.categories);
const manufacturers = byId(data.manufacturers);
const bundles = byId(data.bundles);
const discounts = byId(data.discounts);
const variants = {};
// Indexes a product list by id and its variants by variant id; run again on the list the seller posts.
// Products no longer listed keep their entries, so the carts and orders that hold them still read.
function indexProducts(list) {
  for (const p of list) { products[p._id] = p; for (const v of p.variants) variants[v.id] = { p, v }; }
}
indexProducts(data.products);
const carts = {};

function findProduct(key) {
  return products[key] || data.products.find((p) => p.pId === String(key) || p.slug === key);
}

function media(id) {
  if (!id) return null;
  if (typeof id === 'object') return id;
  return { _id: id, fileId: data.media[id] || id, store: store.appId, url: '', type: 'image', title: id };
}
const mediaList = (ids) => (ids || []).map(media).filter(Boolean);

const catRef = (c) => ({ _id: c._id, id: c._id, name: c.name, slug: c.slug, image: media(c.image) });
const productCategories = (p) => p.categories.map((id) => categories[id]).filter(Boolean);
const defaultVariant = (p) => p.variants.find((v) => v.isDefault) || p.variants[0];
const isPreOrder = (p, v, qty) => p.stockBehaviour === 'pre-order' && v.stock < (qty || 1);
const split = (v) => ({ groups: v.variation.map((s) => s.split('|')[0]), names: v.variation.map((s) => s.split('|')[1]) });

// A product as a search document (the app reads it as ProductDTO).
function productDoc(p) {
  const v = defaultVariant(p);
  const m = manufacturers[p.manufacturer] || {};
  const cats = productCategories(p);
  return {
    _id: p._id, id: v.id, pId: p.pId, productId: p.pId, variantId: v.id, name: p.name, slug: p.slug, sku: v.sku,
    images: mediaList(v.images), coverImages: mediaList(p.coverImages), salePrice: v.salePrice, listPrice: v.listPrice,
    quantity: v.stock, variation: [...new Set(p.variants.flatMap((x) => x.variation))],
    categories: cats.map(catRef), category: cats.map((c) => c.name), manufacturer: p.manufacturer, manufacturerName: m.name || '',
    typeName: p.type, shortDescription: p.shortDescription, createdAt: p.createdAt, priority: p.priority,
    totalVariants: p.variants.length, relatedProducts: p.relatedProducts || [], stockBehaviour: p.stockBehaviour,
    isPreOrder: isPreOrder(p, v), filterTags: p.tags || []
  };
}

// One variant as the product page reads it (ProductDTO.ProductVariants: features/attributes/files are JSON strings).
function variantDoc(p, v) {
  const m = manufacturers[p.manufacturer] || {};
  return {
    _id: p._id, id: v.id, pId: p.pId, name: p.name, sku: v.sku, slug: p.slug, variation: v.variation, isDefault: !!v.isDefault,
    salePrice: v.salePrice, listPrice: v.listPrice, quantity: v.stock, images: mediaList(v.images), coverImages: mediaList(p.coverImages),
    shortDescription: p.shortDescription, descriptionTemplate_s: p.detailDescription || '',
    category: productCategories(p).map((c) => c.name), manufacturerName: m.name || '', typeName: p.type,
    features: JSON.stringify((p.features || []).map((f, i) => ({ _id: p._id + '-f' + i, name: f.name, value: f.value }))),
    attributes: JSON.stringify((p.attributes || []).map((g, i) => ({ _id: p._id + '-a' + i, group: g.group,
      values: g.values.map((x, j) => ({ _id: p._id + '-a' + i + '-' + j, name: x.name, value: x.value })) }))),
    files: JSON.stringify(mediaList(p.files)), stockBehaviour: p.stockBehaviour, isPreOrder: isPreOrder(p, v), weight: p.weight || '',
    relatedProducts: p.relatedProducts || [], hasShippingByCustomer: !!p.hasShippingByCustomer,
    deliveryBySeller: !!p.deliveryBySeller, shippingCostPerItem: p.shippingCostPerItem || 0
  };
}

function categoryView(c) {
  const subs = data.categories.filter((x) => x.parent === c._id);
  return {
    ...catRef(c), description: c.description || '', coverImages: mediaList(c.coverImages), priority: c.priority,
    level: c.parent ? 'child' : 'parent', totalProducts: data.products.filter((p) => p.categories.includes(c._id)).length,
    subCategories: subs.map((s) => ({ ...catRef(s), description: s.description || '' }))
  };
}

const manufacturerView = (m) => ({ _id: m._id, id: m._id, name: m.name, slug: m.slug, industry: m.industry, website: m.website,
  shortDescription: m.shortDescription, image: media(m.image), coverImages: mediaList(m.coverImages) });

function bundleView(b) {
  const items = b.items.map((it) => {
    const { p, v } = variants[it.variantId];
    const discountValue = round2(v.salePrice * it.discountInPercent / 100);
    return { _id: p._id, productId: p.pId, pId: p.pId, id: v.id, variantId: v.id, name: p.name, images: mediaList(v.images),
      salePrice: v.salePrice, listPrice: v.listPrice, discountInPercent: it.discountInPercent, discountValue,
      product: { _id: p._id, salePrice: v.salePrice, listPrice: v.listPrice } };
  });
  const full = items.reduce((s, i) => s + i.salePrice, 0);
  const off = round2(items.reduce((s, i) => s + i.discountValue, 0));
  return { _id: b._id, name: b.name, items, price: round2(full - off), totalDiscount: off, withoutDiscountTotal: full };
}

const discountApplies = (d, p) => d.validOnAll || (d.validOn || []).includes(p._id) || (d.validOn || []).includes(p.pId);
const discountActive = (d) => d.isActive && (!d.to || Date.parse(d.to) > Date.now()) && (!d.from || Date.parse(d.from) <= Date.now());
function discountView(d) {
  const { validOn, ...rest } = d;
  return { ...rest, validOn: validOn || [], notValidOn: [], isCartDiscount: !!d.codeRequired, usageLimit: d.usageLimit || 0 };
}
const pincodeInfo = (pin) => data.pincodes.find((x) => x.pincode === String(pin || '').trim());

// Price added to an item by its paid question answers (a text answer adds the question's value,
// a chosen option adds that option's value).
function answersExtra(p, answers) {
  let extra = 0;
  for (const a of answers || []) {
    const q = (p.questions || []).find((x) => x._id === a.question || x.question === a.question);
    if (!q || a.answer == null || a.answer === '') continue;
    if (q.options && q.options.length) {
      for (const chosen of String(a.answer).split(',')) {
        const o = q.options.find((x) => lc(x.option) === lc(chosen.trim()) || x._id === chosen.trim());
        if (o) extra += o.value || 0;
      }
    } else extra += q.value || 0;
  }
  return extra;
}

function cartLines(cart) {
  return cart.items.map((line) => {
    const { p, v } = variants[line.variantId];
    const extra = answersExtra(p, line.questionAnswers);
    return { line, p, v, sale: v.salePrice + extra, list: v.listPrice + extra };
  });
}

// Computes the cart's totals from the data's prices; an applied code that no longer qualifies is dropped.
function cartTotals(cart) {
  const lines = cartLines(cart);
  const bundleRows = cart.bundles.map((b) => ({ b, view: bundleView(bundles[b._id]) }));
  const gift = cart.giftCard ? cart.giftCard.amount : 0;
  const itemsTotal = lines.reduce((s, l) => s + l.sale * l.line.quantity, 0);
  const bundleTotal = bundleRows.reduce((s, r) => s + r.view.price * r.b.quantity, 0);
  const listTotal = lines.reduce((s, l) => s + l.list * l.line.quantity, 0) + bundleRows.reduce((s, r) => s + r.view.withoutDiscountTotal * r.b.quantity, 0) + gift;
  const subTotal = round2(itemsTotal + bundleTotal + gift);
  const pin = pincodeInfo(cart.pincode);
  const pinCharge = pin ? pin.shippingCharge : 0;
  const perItem = lines.reduce((s, l) => s + (l.p.hasShippingByCustomer ? (l.p.shippingCostPerItem || 0) * l.line.quantity : 0), 0);
  const shipping = Math.round(pinCharge + perItem);
  let d = cart.discount ? discounts[cart.discount] : null;
  let eligible = 0;
  if (d) {
    eligible = lines.filter((l) => discountApplies(d, l.p)).reduce((s, l) => s + l.sale * l.line.quantity, 0) + (d.validOnAll ? bundleTotal : 0);
    if (!discountActive(d) || eligible <= 0 || eligible < (d.minOrderAmount || 0)) { cart.discount = null; d = null; }
  }
  const discountAmt = !d ? 0 : round2(d.type === 'percentage-discount' ? eligible * d.discountValue / 100 : Math.min(d.discountValue, eligible));
  return { lines, bundleRows, gift, subTotal, listTotal, pin, pinCharge, shipping, d, eligible, discountAmt,
    grandTotal: round2(subTotal - discountAmt + shipping), totalItems: lines.reduce((s, l) => s + l.line.quantity, 0) + bundleRows.reduce((s, r) => s + r.b.quantity, 0) };
}

function cartItemView(l, t) {
  const { line, p, v } = l;
  const s = split(v);
  const share = t && t.d && discountApplies(t.d, p) && t.eligible ? round2(t.discountAmt * l.sale * line.quantity / t.eligible) : 0;
  return {
    _id: line._id, quantity: line.quantity, totalDiscount: share, questionAnswers: line.questionAnswers || [],
    item: {
      product: { _id: p._id, id: v.id, pId: p.pId, productId: p.pId, name: p.name, slug: p.slug, sku: p.sku, images: mediaList(v.images),
        variants: p.variants.map((x) => ({ _id: x.id, id: x.id, salePrice: x.salePrice, listPrice: x.listPrice, quantity: x.stock,
          variation: x.variation, isDefault: !!x.isDefault, images: mediaList(x.images), stockBehaviour: p.stockBehaviour })) },
      variantId: v.id, name: p.name, salePrice: l.sale, listPrice: l.list, images: mediaList(v.images), sku: v.sku, slug: p.slug,
      variantGroups: s.groups, variantNames: s.names, isPreOrder: isPreOrder(p, v, line.quantity),
      shippingCharge: p.hasShippingByCustomer ? p.shippingCostPerItem || 0 : 0
    }
  };
}

function cartView(cart) {
  const t = cartTotals(cart);
  const owner = cart.customer ? { customer: cart.customer } : { guest: cart.guest };
  return {
    _id: cart._id, ...owner, items: t.lines.map((l) => cartItemView(l, t)),
    bundles: t.bundleRows.map((r) => ({ ...r.view, bundle: r.b._id, quantity: r.b.quantity, salePrice: r.view.price, listPrice: r.view.withoutDiscountTotal })),
    giftCard: cart.giftCard, pincode: cart.pincode || '', shippingCharges: t.shipping,
    subTotal: t.subTotal, discountCode: t.d ? t.d.discountCode : '', discountAmt: t.discountAmt, walletCredit: 0, superWalletCredit: 0,
    originalGrandTotal: round2(t.listTotal + t.shipping), grandTotal: t.grandTotal, totalItems: t.totalItems, updatedAt: cart.updatedAt,
    questions: store.settings.store.askCheckoutQuestions ? store.checkoutQuestions || [] : []
  };
}

function getCart(id) {
  const cart = carts[id];
  if (!cart) fail('Shopping cart not found');
  return cart;
}

function newCart(owner) {
  const cart = { _id: newId('cart'), ...owner, items: [], bundles: [], giftCard: null, pincode: '', discount: null, updatedAt: now() };
  carts[cart._id] = cart;
  return cart;
}

// Checks that a variant can be sold in this quantity.
function checkStock(p, v, qty) {
  if (!Number.isInteger(qty) || qty < 1) fail('Quantity must be a whole number of at least 1');
  if (v.stock < qty && p.stockBehaviour !== 'pre-order') fail(v.stock > 0 ? `Only ${v.stock} left of ${p.name}` : `${p.name} is out of stock`);
}

module.exports = {
  data, store, fail, Fail, newId, now, round2, lc, squash, products, categories, manufacturers, bundles, discounts, variants, carts,
  indexProducts, findProduct, media, mediaList, productDoc, variantDoc, categoryView, manufacturerView, bundleView, discountApplies, discountActive,
  discountView, pincodeInfo, cartTotals, cartLines, cartItemView, cartView, getCart, newCart, checkStock, defaultVariant, split
};
