// Stand-in for the shop's socket.io backend (for the app's tests and local start): the store, the
// catalogue and search, the product page and the cart. Each handler computes its answer from the
// data and the request.
'use strict';
const S = require('./store');
const { data, store, fail, lc, squash } = S;

const num = (x) => (x === undefined || x === null || x === '' || isNaN(Number(x)) ? null : Number(x));
const strip = (s) => String(s == null ? '' : s).replace(/\*/g, '').trim();

// start/limit paging: limit -1 (or below 1) means all; start falls back to (page - 1) * limit.
function page(list, f) {
  f = f || {};
  let limit = num(f.limit);
  if (limit === null) limit = 30;
  let start = num(f.start);
  if (start === null) start = limit > 0 && num(f.page) ? (num(f.page) - 1) * limit : 0;
  return { start, docs: limit > 0 ? list.slice(start, start + limit) : list.slice(start) };
}

function sortBy(list, sort, fallback) {
  const [field, dir] = Object.entries(sort && typeof sort === 'object' && Object.keys(sort).length ? sort : fallback)[0];
  const sign = lc(dir) === 'asc' ? 1 : -1;
  const key = (x) => (field === 'createdAt' ? Date.parse(x[field]) || 0 : x[field]);
  return list.slice().sort((a, b) => {
    const x = key(a), y = key(b);
    const c = typeof x === 'number' && typeof y === 'number' ? x - y : String(x == null ? '' : x).localeCompare(String(y == null ? '' : y));
    return sign * c || String(a.pId || a._id).localeCompare(String(b.pId || b._id));
  });
}

function matchQuery(doc, q) {
  if (!q || typeof q !== 'object') return true;
  if (q.name !== undefined && !lc(doc.name).includes(lc(strip(q.name)))) return false;
  if (q.suggestions !== undefined) {
    const hay = squash([doc.name, doc.manufacturerName, doc.typeName, ...doc.category, ...doc.filterTags].join(' '));
    if (![].concat(q.suggestions).every((t) => hay.includes(squash(t)))) return false;
  }
  if (q.categories !== undefined && strip(q.categories)) {
    const c = strip(q.categories);
    if (!doc.categories.some((x) => x._id === c || x.slug === c)) return false;
  }
  if (q.manufacturer !== undefined && strip(q.manufacturer)) {
    const m = strip(q.manufacturer);
    if (doc.manufacturer !== m && (S.manufacturers[doc.manufacturer] || {}).slug !== m) return false;
  }
  return true;
}

function priceRange(value) {
  const r = (Array.isArray(value) ? value : String(value).split(',')).map(Number);
  if (r.length !== 2 || r.some(isNaN)) fail('salePrice filter needs a minimum and a maximum');
  return r;
}

// filterQuery: values of one key are alternatives (OR), different keys must all hold (AND).
function matchFilters(doc, fq) {
  const groups = {};
  for (const f of fq || []) (groups[f.key] = groups[f.key] || []).push(f.value);
  return Object.entries(groups).every(([key, values]) => values.some((value) => {
    if (key === 'salePrice') { const [lo, hi] = priceRange(value); return doc.salePrice >= lo && doc.salePrice <= hi; }
    const have = [].concat(doc[key] === undefined ? [] : doc[key]).map(lc);
    return have.includes(lc(value));
  }));
}

function facets(docs, fields) {
  const out = {};
  for (const field of fields || []) {
    const counts = new Map();
    for (const d of docs) for (const v of [].concat(d[field] === undefined ? [] : d[field])) counts.set(v, (counts.get(v) || 0) + 1);
    out[field] = [...counts.entries()].sort((a, b) => b[1] - a[1] || String(a[0]).localeCompare(String(b[0]))).flat();
  }
  return out;
}

function searchProducts(f) {
  f = f || {};
  let docs = data.products.map(S.productDoc).filter((d) => matchQuery(d, f.query) && matchFilters(d, f.filterQuery));
  if (Array.isArray(f.categoriesToMatch) && f.categoriesToMatch.length) docs = docs.filter((d) => d.categories.some((c) => f.categoriesToMatch.includes(c._id)));
  if (f.brandToMatch) docs = docs.filter((d) => d.manufacturer === f.brandToMatch || d.manufacturerName === f.brandToMatch);
  docs = sortBy(docs, f.sort, { createdAt: 'desc' });
  const p = page(docs, f);
  return { response: { start: p.start, numFound: docs.length, docs: p.docs }, filters: f.withoutFilters ? {} : facets(docs, f.fields) };
}

const limitList = (list, f) => (f && num(f.limit) > 0 ? list.slice(0, num(f.limit)) : list);

function storeView(ctx) {
  const { appId, menu, ...rest } = store;
  const custom = JSON.parse(JSON.stringify(store.custom));
  for (const pg of custom.pages) for (const sl of pg.sliders) for (const slide of sl.slider.slides) slide.image = S.media(slide.image);
  return { ...rest, custom, settings: { ...store.settings, androidAppStrings: JSON.stringify(menu) },
    website: { app: store.settings.website.app }, subdomain: ctx.host, domain: '' };
}

function cartOf(payload) { return S.getCart(payload._id || payload.cartId || payload.shoppingCartId); }
function touch(cart) { cart.updatedAt = S.now(); return S.cartView(cart); }

function addLine(cart, it) {
  if (!it || !it.item) fail('items.item is required');
  const found = S.variants[it.item.variantId];
  if (!found) fail('Unknown product variant');
  const qty = num(it.quantity) === null ? 1 : num(it.quantity);
  const answers = Array.isArray(it.questionAnswers) ? it.questionAnswers : [];
  const same = !answers.length && cart.items.find((l) => l.variantId === found.v.id && !(l.questionAnswers || []).length);
  S.checkStock(found.p, found.v, same ? same.quantity + qty : qty);
  if (same) same.quantity += qty;
  else cart.items.push({ _id: S.newId('ci'), variantId: found.v.id, quantity: qty, questionAnswers: answers });
}

function findLine(cart, id) {
  const line = cart.items.find((l) => l._id === id) || cart.items.find((l) => l.variantId === id);
  if (!line) fail('Item is not in the cart');
  return line;
}

const handlers = {
  'store:get:by-domain': (p, ctx) => storeView(ctx),

  'get:currency:rates': () => {
    const { base, rates } = data.currencyRates;
    const cur = store.settings.currency;
    if (!rates[cur]) fail('No rates for ' + cur);
    return { base: cur, date: S.now().slice(0, 10), rates: Object.fromEntries(Object.entries(rates).map(([k, v]) => [k, +(v / rates[cur]).toPrecision(6)])), from: base };
  },

  'search:filters': (p) => searchProducts(p.filters),

  'category:store:getAll': (p) => {
    const f = p.filters || {};
    let list = data.categories.filter((c) => (f.level === 'parent' ? !c.parent : true)).map(S.categoryView);
    list = sortBy(list, f.sort, { priority: 'desc' });
    return page(list, f).docs;
  },

  'get:category:by:slug': (p) => {
    const c = data.categories.find((x) => x.slug === p.slug || x._id === p.slug);
    if (!c) fail('Category not found');
    return S.categoryView(c);
  },

  'search:collections': (p) => {
    const f = p.filters || {};
    let list = data.collections.filter((c) => !f.byCollectionId || c.collectionId === String(f.byCollectionId) || c._id === f.byCollectionId);
    if (f.byCollectionId && !list.length) fail('Collection not found');
    list = sortBy(list, f.sort, { priority: 'desc' }).map((c) => ({
      _id: c._id, collectionId: c.collectionId, name: c.name, description: c.description, priority: c.priority, images: S.mediaList(c.images),
      products: (c.products || []).map((id) => S.productDoc(S.products[id])), categories_ss: c.categories || [], manufacturer_s: c.manufacturer || '',
      lowestPrice_tl: c.lowestPrice || 0, highestPrice_tl: c.highestPrice || 0
    }));
    return page(list, f).docs;
  },

  'solr:manufacturer:getAll': (p) => {
    const f = p.filters || {};
    const list = sortBy(data.manufacturers.map(S.manufacturerView), f.sort, { name: 'asc' });
    return { response: page(list, f).docs, totalNumFound: list.length };
  },

  'search:by-field': (p) => {
    const f = p.filters || {};
    const source = { manufacturers: data.manufacturers, categories: data.categories, products: data.products }[f.core];
    if (!source || !f.field) fail('filters.core and filters.field are required');
    const view = { manufacturers: S.manufacturerView, categories: S.categoryView, products: S.productDoc }[f.core];
    return source.filter((x) => String(x[f.field]) === String(f.query)).map(view);
  },

  'getAll:discount:products': (p) => {
    const docs = data.products.map(S.productDoc).filter((d) => d.salePrice < d.listPrice);
    return limitList(sortBy(docs, p.filters && p.filters.sort, { createdAt: 'desc' }), p.filters);
  },

  'get:trending:products': (p) => {
    const list = data.products.slice().sort((a, b) => b.sold - a.sold || a.pId.localeCompare(b.pId)).map(S.productDoc);
    return limitList(list, p.filters || { limit: 10 });
  },

  'testimonial:getAll': (p) => {
    const q = lc(p.query || '');
    const list = data.testimonials.filter((t) => !q || lc(t.text).includes(q) || lc(t.author.name).includes(q))
      .map((t) => ({ ...t, author: { ...t.author, image: S.media(t.author.image) } }));
    return limitList(sortBy(list, { [p.sortColumn || 'createdAt']: p.sortOrder || 'desc' }, {}), p);
  },

  'newsLetterSubscription:add': (p) => {
    const email = String(p.customerEmail || '').trim().toLowerCase();
    if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email)) fail('Please enter a valid email address');
    data.subscribers = data.subscribers || [];
    if (data.subscribers.includes(email)) fail(email + ' is already subscribed');
    data.subscribers.push(email);
    return { customerEmail: email, subscribed: true, message: 'Subscribed' };
  },

  'search:product:by:id': (p, ctx) => {
    const f = p.filters || {};
    const prod = S.findProduct(String(f.query || p.productId || ''));
    if (!prod) fail('Product not found');
    const b = data.bundles.find((x) => x.items.some((i) => i.product === prod._id));
    // A product's files are served by this server: their paths become links to it.
    const files = JSON.stringify(S.mediaList(prod.files).map(({ content, ...m }) => ({ ...m, url: 'http://' + ctx.host + m.url })));
    return {
      _id: prod._id, pId: prod.pId, response: prod.variants.map((v) => ({ ...S.variantDoc(prod, v), files })),
      questions: prod.questions || [], bundles: b ? S.bundleView(b) : {}, relatedProducts: prod.relatedProducts || [],
      hasShippingByCustomer: !!prod.hasShippingByCustomer, deliveryBySeller: !!prod.deliveryBySeller,
      shippingCostPerItem: prod.shippingCostPerItem || 0, files: JSON.stringify(S.mediaList(prod.files))
    };
  },

  'get:offers:by:product': (p) => {
    const prod = S.findProduct(p.product);
    if (!prod) fail('Product not found');
    return data.discounts.filter((d) => S.discountActive(d) && S.discountApplies(d, prod)).map(S.discountView);
  },

  'solr:products:by:ids': (p) => {
    if (!Array.isArray(p.productIds)) fail('productIds is required');
    const list = p.productIds.map((id) => S.findProduct(id)).filter(Boolean).map(S.productDoc);
    return { response: limitList(list, p.filters) };
  },

  'rating:get:by:productId': (p) => {
    const prod = S.findProduct(p.productId);
    if (!prod) fail('Product not found');
    return sortBy(data.ratings.filter((r) => r.product === prod._id), { createdAt: 'desc' }, {}).map((r) => ({ ...r, rating: String(r.rating) }));
  },

  'rating:submit': (p, ctx) => {
    const r = p.review || {};
    const prod = S.findProduct(r.product);
    if (!prod) fail('Product not found');
    const rating = num(r.rating);
    if (rating === null || rating < 0 || rating > 100) fail('Rating must be between 0 and 100');
    if (!String(r.title || '').trim()) fail('Please give your review a title');
    const who = ctx.customer() || { firstName: 'Guest', lastName: '' };
    const saved = { _id: S.newId('r'), product: prod._id, rating, title: r.title, description: r.description || '',
      author: { _id: who._id, firstName: who.firstName, lastName: who.lastName }, createdAt: S.now() };
    data.ratings.push(saved);
    return { ...saved, rating: String(rating) };
  },

  'logistic:get:by-pincode': (p) => {
    const pincode = String((p.logistic || {}).pincode || '').trim();
    if (!pincode) fail('Pincode is required');
    const info = S.pincodeInfo(pincode);
    if (!info) return { isAvailable: false, pincode, message: 'Delivery is not available at ' + pincode };
    const cart = S.carts[p.shoppingCartId];
    let updatedCart = { shippingCharge: info.shippingCharge, shippingCharges: info.shippingCharge };
    if (cart) { cart.pincode = pincode; updatedCart = touch(cart); }
    return { isAvailable: true, pincode, city: info.city, shippingCharge: info.shippingCharge, updatedCart };
  },

  'shoppingCart:add': (p) => {
    const sc = p.shoppingCart || {};
    const owner = sc.customer ? { customer: sc.customer } : sc.guest ? { guest: sc.guest } : fail('shoppingCart.guest or shoppingCart.customer is required');
    const key = Object.keys(owner)[0];
    const cart = Object.values(S.carts).find((c) => c[key] === owner[key]) || S.newCart(owner);
    for (const it of sc.items || []) addLine(cart, it);
    return touch(cart);
  },

  'shoppingCart:add:item': (p) => {
    const cart = cartOf(p);
    if (!p.items) fail('items is required');
    for (const it of [].concat(p.items)) addLine(cart, it);
    return touch(cart);
  },

  'shoppingCart:update:item:quantity': (p) => {
    const cart = cartOf(p);
    const line = findLine(cart, p.productId);
    const qty = num(p.quantity);
    const { p: prod, v } = S.variants[line.variantId];
    S.checkStock(prod, v, qty);
    line.quantity = qty;
    return touch(cart);
  },

  'shoppingCart:remove:item': (p) => {
    const cart = cartOf(p);
    const line = findLine(cart, p.productId);
    cart.items.splice(cart.items.indexOf(line), 1);
    return touch(cart);
  },

  'shoppingCart:add:bundle': (p) => {
    const cart = cartOf(p);
    const req = p.bundles || {};
    const b = S.bundles[req.bundle];
    if (!b) fail('Bundle not found');
    const qty = num(req.quantity) === null ? 1 : num(req.quantity);
    const row = cart.bundles.find((x) => x._id === b._id);
    const total = (row ? row.quantity : 0) + qty;
    for (const it of b.items) { const { p: prod, v } = S.variants[it.variantId]; S.checkStock(prod, v, total); }
    if (row) row.quantity = total; else cart.bundles.push({ _id: b._id, quantity: qty });
    return touch(cart);
  },

  'shoppingCart:delete:bundle': (p) => {
    const cart = cartOf(p);
    const id = p.bundle || p.bundleId || (p.bundles && p.bundles.bundle) || p.productId;
    const i = cart.bundles.findIndex((x) => x._id === id);
    if (i < 0) fail('Bundle is not in the cart');
    cart.bundles.splice(i, 1);
    return touch(cart);
  },

  // After login: the cart becomes the customer's, and the customer's other cart is merged into it.
  'shoppingCart:update': (p) => {
    const sc = p.shoppingCart || {};
    const cart = S.getCart(sc._id);
    if (!sc.customer) fail('shoppingCart.customer is required');
    if (!(data.customers || []).some((c) => c._id === sc.customer)) fail('Customer not found');
    for (const other of Object.values(S.carts)) {
      if (other === cart || other.customer !== sc.customer) continue;
      for (const l of other.items) {
        const same = cart.items.find((x) => x.variantId === l.variantId && !(x.questionAnswers || []).length && !(l.questionAnswers || []).length);
        if (same) same.quantity += l.quantity; else cart.items.push(l);
      }
      for (const b of other.bundles) if (!cart.bundles.some((x) => x._id === b._id)) cart.bundles.push(b);
      delete S.carts[other._id];
    }
    delete cart.guest;
    cart.customer = sc.customer;
    return touch(cart);
  },

  'shoppingCart:updateById': (p) => {
    const sc = p.shoppingCart || {};
    const cart = S.getCart(sc._id);
    const g = sc.giftCard;
    if (g) {
      const amount = num(g.amount);
      const r = g.receiver || {};
      if (!Number.isInteger(amount) || amount < 1) fail('Gift card amount must be a whole number above 0');
      if (!String(r.name || '').trim() || !/^[^@\s]+@[^@\s]+$/.test(r.email || '')) fail('Gift card receiver needs a name and an email');
      cart.giftCard = { receiver: { name: r.name, email: r.email }, amount, message: g.message || '' };
    }
    return touch(cart);
  }
};

// HTTP GET /files/<name>: a product's file, as it was uploaded.
function httpFile(path) {
  const file = data.products.flatMap((x) => x.files || []).find((x) => x.url === path);
  return file ? file.content : fail('Not found');
}

// HTTP GET /products/search?q=..&wt=json: products, categories and brands whose names match q.
function httpSearch(q) {
  const t = squash(q);
  const hit = (s) => t && squash(s).includes(t);
  return {
    products: data.products.filter((p) => hit(p.name) || (p.tags || []).some(hit)).slice(0, 10).map(S.productDoc),
    categories: data.categories.filter((c) => hit(c.name)).map((c) => ({ _id: c._id, id: c._id, name: c.name, slug: c.slug })),
    brands: data.manufacturers.filter((m) => hit(m.name)).map((m) => ({ _id: m._id, id: m._id, name: m.name, slug: m.slug }))
  };
}

// The seller's website switches: the store under maintenance (isDown) and the app's menu (app: [{item:{text,link,icon}}]).
const routes = {
  'POST /seller/website': (q, b) => {
    const w = store.settings.website;
    if (b.isDown !== undefined) w.isDown = !!b.isDown;
    if (b.app !== undefined) w.app = typeof b.app === 'string' ? b.app : JSON.stringify(b.app);
    return w;
  }
};

module.exports = { httpFile, handlers, httpSearch, num, page, sortBy, routes };
