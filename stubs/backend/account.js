// Stand-in for the shop's socket.io backend (for the app's tests and local start): accounts and
// verification codes, addresses, wishlists, discounts, gift cards, orders and payments, wallet and
// membership, content and chat. Codes go to stdout as "CODE <mobile-or-email> <code>" in place of
// SMS/email; Razorpay and Paytm results only count when their caller's data checks out.
'use strict';
const crypto = require('crypto');
const S = require('./store');
const { data, store, fail, lc, newId, now, round2 } = S;
const { num, page, sortBy } = require('./catalog');

// Passwords are kept hashed in memory.
function hashPassword(pw, salt = crypto.randomBytes(8).toString('hex')) {
  return salt + ':' + crypto.scryptSync(String(pw), salt, 32).toString('hex');
}
const passwordOk = (c, pw) => !!c.passwordHash && hashPassword(pw, c.passwordHash.split(':')[0]) === c.passwordHash;
for (const c of data.customers) { c.passwordHash = hashPassword(c.password); delete c.password; }

const codes = {};
const chats = {};
const payments = {};
const orders = [];
const hmac = (secret, text) => crypto.createHmac('sha256', secret).update(text).digest('hex');
const orderNo = { n: 1000 };

function findCustomer(value) {
  const v = lc(String(value || '').trim());
  return v ? data.customers.find((c) => lc(c.email) === v || lc(c.mobile) === v || c._id === value) : undefined;
}
function customer(id) {
  const c = data.customers.find((x) => x._id === id);
  if (!c) fail('Customer not found');
  return c;
}
const userView = (c) => ({ _id: c._id, firstName: c.firstName, lastName: c.lastName, email: c.email, mobile: c.mobile,
  wishlist: c.wishlist, wallet: c.wallet, superWallet: c.superWallet, type: c.type });
const customerView = (c) => ({ _id: c._id, firstName: c.firstName, lastName: c.lastName, email: c.email, mobile: c.mobile,
  gender: c.gender || '', addresses: c.addresses, isVerified: true, isActive: true, createdAt: c.createdAt,
  customerOf: [{ _id: c._id + '-' + store._id, store: { _id: store._id, name: store.name, domain: '' }, isActive: true }] });
const brief = (c) => (c ? { _id: c._id, firstName: c.firstName, lastName: c.lastName, email: c.email, mobile: c.mobile } : null);

function generateCode(value) {
  const code = String(crypto.randomInt(0, 1000000)).padStart(6, '0');
  codes[lc(value)] = code;
  console.log('CODE ' + value + ' ' + code);
}
// A code is good once: it is dropped when used, and a wrong guess leaves it in place.
function useCode(value, code) {
  const key = lc(String(value || '').trim());
  if (!key || !codes[key] || codes[key] !== String(code || '').trim()) return false;
  delete codes[key];
  return true;
}
const required = (obj, fields) => { for (const f of fields) if (!String((obj || {})[f] || '').trim()) fail(f + ' is required'); };

function wishlist(id) {
  const w = data.wishlists.find((x) => x._id === id);
  if (!w) fail('Wishlist not found');
  return w;
}
function wishlistView(w) {
  return { _id: w._id, customer: w.customer, items: w.items.filter((i) => S.variants[i.variantId]).map((i) => {
    const { p, v } = S.variants[i.variantId];
    const s = S.split(v);
    return { variantId: v.id, product: { _id: p._id, id: p.pId, productId: p.pId }, name: p.name, slug: p.slug, salePrice: v.salePrice,
      listPrice: v.listPrice, images: S.mediaList(v.images), sku: v.sku, variantGroups: s.groups, variantNames: s.names };
  }) };
}

function wallet(id, type) {
  const w = data.wallets.find((x) => x._id === id && (!type || x.type === type));
  if (!w) fail('Wallet not found');
  return w;
}
function moveWallet(w, amount, type, extra) {
  const previousBalance = w.value;
  w.value = round2(w.value + (type === 'credit' ? amount : -amount));
  data.walletTransactions.push({ _id: newId('wt'), wallet: w._id, amount, type, previousBalance, remainingBalance: w.value,
    txnId: newId('TXN-'), createdAt: now(), ...extra });
}

const giftCardView = (g) => { const { pin, sender, ...rest } = g; return { ...rest, type: 'e-gift', sender: brief(data.customers.find((c) => c._id === sender)) }; };
const digits = (s) => String(s || '').replace(/\D/g, '');
const randomDigits = (n) => Array.from({ length: n }, () => crypto.randomInt(0, 10)).join('');

function findOrder(id) {
  const o = orders.find((x) => x._id === id || x.orderId === id);
  if (!o) fail('Order not found');
  return o;
}

function orderItem(l) {
  const s = S.split(l.v);
  return { _id: newId('oi'), quantity: l.line.quantity, questionAnswers: l.line.questionAnswers || [],
    item: { variantId: l.v.id, name: l.p.name, salePrice: l.sale, listPrice: l.list, images: S.mediaList(l.v.images), sku: l.v.sku,
      variantGroups: s.groups, variantNames: s.names, product: { _id: l.p._id, id: l.p.pId } } };
}

function buildOrder(cart, t, fields) {
  const items = t.lines.map(orderItem);
  orderNo.n += 1;
  const o = {
    _id: newId('o'), orderId: 'ORD-' + orderNo.n, cart: cart._id, items,
    bundles: t.bundleRows.map((r) => ({ ...r.view, quantity: r.b.quantity })), giftCard: cart.giftCard,
    subTotal: t.subTotal, shippingCharges: t.shipping, discountCode: t.d ? t.d.discountCode : '', discountType: t.d ? t.d.type : '',
    discountValue: String(t.d ? t.d.discountValue : 0), discountAmount: t.discountAmt, amount: t.grandTotal, paymentStatus: 'pending',
    transactions: [], refunds: [], createdAt: now(), ...fields
  };
  o.shipments = items.map((it) => ({ _id: newId('sh'), status: o.status === 'confirmed' ? 'confirm' : 'unconfirm', item: it.item,
    quantity: it.quantity, shipmentStatus: [], createdAt: o.createdAt }));
  orders.push(o);
  return o;
}

// Confirms an order: shipments are confirmed, stock is taken, a bought gift card is issued and the cart emptied.
function confirmOrder(o, paid) {
  o.status = 'confirmed';
  o.paymentStatus = paid ? 'paid' : 'pending';
  o.stockTaken = true;
  for (const sh of o.shipments) if (sh.status === 'unconfirm') sh.status = 'confirm';
  const take = (variantId, qty) => { const { p, v } = S.variants[variantId]; v.stock = Math.max(0, v.stock - qty); p.sold += qty; };
  for (const it of o.items) take(it.item.variantId, it.quantity);
  for (const b of o.bundles) for (const it of b.items) take(it.variantId, b.quantity);
  if (o.giftCard) {
    const g = { _id: newId('gc'), cardNumber: randomDigits(16).replace(/(\d{4})(?=\d)/g, '$1-'), pin: randomDigits(6),
      amount: o.giftCard.amount, balance: o.giftCard.amount, status: 'active', sender: o.customerId || null,
      receiver: o.giftCard.receiver, message: o.giftCard.message, validFrom: now(),
      expiresAt: new Date(Date.now() + 365 * 864e5).toISOString(), createdAt: now(), order: o.orderId };
    data.giftCards.push(g);
    console.log('GIFTCARD ' + g.receiver.email + ' ' + g.cardNumber + ' ' + g.pin);
  }
  const cart = S.carts[o.cart];
  if (cart) Object.assign(cart, { items: [], bundles: [], giftCard: null, discount: null, updatedAt: now() });
}

function razorpayForm(orderId, amount, methods) {
  const gatewayOrderId = 'order_' + crypto.randomBytes(7).toString('hex');
  payments[orderId] = Object.assign(payments[orderId] || {}, { gatewayOrderId, amount });
  return { orderId: gatewayOrderId, amount: Math.round(amount * 100), currency: store.settings.currency, key: data.payment.razorpay.key,
    card: !!methods['credit-debit-card'], netbanking: !!methods['net-banking'], wallet: false, upi: false };
}
// Razorpay's rule: signature = hex HMAC-SHA256(key secret, "<razorpay_order_id>|<razorpay_payment_id>").
function checkRazorpay(orderId, p) {
  const pay = payments[orderId];
  if (!pay) fail('No payment was started for ' + orderId);
  if (pay.captured) fail('Payment for ' + orderId + ' was already captured');
  if (!p.razorpay_payment_id || p.razorpay_order_id !== pay.gatewayOrderId) fail('Payment does not belong to ' + orderId);
  if (hmac(data.payment.razorpay.secret, p.razorpay_order_id + '|' + p.razorpay_payment_id) !== p.razorpay_signature) fail('Payment signature does not match');
  pay.captured = true;
  return pay;
}

function paytmForm(o, host) {
  const c = data.payment.paytm;
  const f = { MID: c.MID, ORDER_ID: o.orderId, CUST_ID: o.customerId || 'guest-' + o._id, INDUSTRY_TYPE_ID: c.industryType,
    CHANNEL_ID: c.channel, WEBSITE: c.website, TXN_AMOUNT: o.amount.toFixed(2), CALLBACK_URL: 'http://' + host + '/payment/store/paytm/notify' };
  return { ...f, CHECKSUMHASH: hmac(c.merchantKey, Object.keys(f).sort().map((k) => f[k]).join('|')) };
}

const cancellable = ['pending', 'confirm', 'unconfirm', 'paid', 'fulfilled', 'underProcess'];

function membershipsOf(cid) {
  return data.memberships.filter((m) => m.customer === cid && Date.parse(m.validity) > Date.now())
    .map((m) => ({ _id: m._id, type: { _id: m.type, name: (data.membershipGroups.find((g) => g._id === m.type) || {}).name }, validity: m.validity }));
}

function chat(userId, details) {
  if (!userId) fail('auth.userId is required');
  chats[userId] = chats[userId] || { userId, userDetails: details || {}, messages: [] };
  if (details) chats[userId].userDetails = details;
  return chats[userId];
}

const handlers = {
  'customer:account:verify': (p) => {
    if (!String(p.value || '').trim()) fail('value is required');
    const c = findCustomer(p.value);
    return { accountExists: !!c, loginVia: c ? c.loginVia || 'password' : 'otp' };
  },

  'passcode:generate': (p) => {
    const value = String(p.mobile || p.email || '').trim();
    if (!value) fail('mobile or email is required');
    generateCode(value);
    return { statusCode: 200, accountExists: !!findCustomer(value), message: 'A verification code was sent to ' + value };
  },

  'passcode:verify': (p) => {
    if (!String(p.mobile || '').trim()) fail('mobile is required');
    return { isValidCode: useCode(p.mobile, p.code) };
  },

  'customer:login:verify': (p) => {
    const c = findCustomer(p.value);
    if (!c) fail('No account for ' + p.value + ', please sign up');
    if (!useCode(p.value, p.code)) fail('Incorrect verification code');
    return { isValidCode: true, user: userView(c) };
  },

  'customer:authenticate': (p) => {
    const cr = p.credentials || {};
    const c = findCustomer(cr.value);
    if (!c || !passwordOk(c, cr.password)) fail('Incorrect email, mobile or password');
    return { user: userView(c) };
  },

  'customer:check-availability': (p) => {
    if (!['email', 'mobile'].includes(p.field)) fail('field must be email or mobile');
    const value = String(p.value || '').trim();
    return { field: p.field, value, available: !data.customers.some((c) => lc(c[p.field]) === lc(value)) };
  },

  'customer:login:register': (p) => {
    const c = p.customer || {};
    required(c, ['firstName', 'email', 'mobile', 'password', 'code']);
    if (String(c.password).length < 6) fail('Password must have at least 6 characters');
    for (const f of ['email', 'mobile']) if (data.customers.some((x) => lc(x[f]) === lc(c[f]))) fail(f + ' is already registered');
    if (!useCode(c.mobile, c.code) && !useCode(c.email, c.code)) fail('Incorrect verification code');
    const id = newId('cust');
    const made = { _id: id, firstName: c.firstName, lastName: c.lastName || '', email: c.email, mobile: c.mobile, loginVia: 'password',
      passwordHash: hashPassword(c.password), wishlist: 'wl-' + id, wallet: 'w-' + id, superWallet: 'sw-' + id, type: { _id: 'ct-regular' },
      addresses: [], createdAt: now() };
    data.customers.push(made);
    data.wishlists.push({ _id: made.wishlist, customer: id, items: [] });
    data.wallets.push({ _id: made.wallet, customer: id, type: 'wallet', value: 0 }, { _id: made.superWallet, customer: id, type: 'superwallet', value: 0 });
    return { isValidCode: true, user: userView(made) };
  },

  'customer:get-profile': (p, ctx) => {
    const c = customer(p.customerId || ctx.userId);
    return { customer: customerView(c), orders: sortBy(orders.filter((o) => o.customerId === c._id), { createdAt: 'desc' }, {}), reviews: [],
      wishlist: wishlistView(wishlist(c.wishlist)), giftCards: data.giftCards.filter((g) => lc(g.receiver.email) === lc(c.email)).map(giftCardView),
      purchasedCards: data.giftCards.filter((g) => g.sender === c._id).map(giftCardView) };
  },

  'customer:get': (p, ctx) => customerView(customer(p._id || ctx.userId)),

  'customer:update': (p, ctx) => {
    const c = customer((p.customer || {})._id || ctx.userId);
    for (const f of ['firstName', 'lastName', 'gender']) if (String((p.customer || {})[f] || '').trim()) c[f] = p.customer[f].trim();
    return customerView(c);
  },

  // The screen reads its own status code from the answer: 200 closes it, anything else shows the message.
  'customer:changePassword': (p, ctx) => {
    const c = customer(p.customerId || ctx.userId);
    if (!passwordOk(c, p.password)) return { status: 400, message: 'Current password is incorrect' };
    if (String(p.newPassword || '').length < 6) return { status: 400, message: 'New password must have at least 6 characters' };
    c.passwordHash = hashPassword(p.newPassword);
    return { status: 200, message: 'Password changed' };
  },

  'customer:logout': (p, ctx) => {
    if (!ctx.customer()) fail('Not logged in');
    return { message: 'Logged out' };
  },

  'address:add': (p, ctx) => {
    const a = p.address || {};
    const c = customer(a.customerId || ctx.userId);
    required(a, ['address1', 'city', 'zip']);
    const { customerId, _id, ...fields } = a;
    const saved = { ...fields, _id: newId('addr'), isActive: true, isDeleted: false };
    c.addresses.push(saved);
    return { address: saved, addresses: c.addresses };
  },

  'address:update': (p, ctx) => {
    const a = p.address || {};
    const c = customer(a.customerId || ctx.userId);
    const old = c.addresses.find((x) => x._id === a._id);
    if (!old) fail('Address not found');
    const { customerId, _id, ...fields } = a;
    Object.assign(old, fields);
    required(old, ['address1', 'city', 'zip']);
    return { address: old, addresses: c.addresses };
  },

  'address:delete': (p, ctx) => {
    const c = customer(p.customerId || ctx.userId);
    const i = c.addresses.findIndex((x) => x._id === p._id);
    if (i < 0) fail('Address not found');
    c.addresses.splice(i, 1);
    return { addresses: c.addresses };
  },

  'wishlist:get': (p) => wishlistView(wishlist(p._id)),

  'wishlist:add:item': (p) => {
    const w = wishlist((p.wishlist || {})._id);
    const item = (p.wishlist || {}).item || {};
    if (!S.variants[item.variantId]) fail('Unknown product variant');
    if (!w.items.some((i) => i.variantId === item.variantId)) w.items.push({ variantId: item.variantId, addedAt: now() });
    return wishlistView(w);
  },

  'wishlist:remove:item': (p) => {
    const w = wishlist((p.wishlist || {})._id);
    const i = w.items.findIndex((x) => x.variantId === p.wishlist.itemId);
    if (i < 0) fail('Item is not in the wishlist');
    w.items.splice(i, 1);
    return wishlistView(w);
  },

  'discount:available:get': (p) => {
    const cart = S.getCart(p.cartId);
    const inCart = S.cartLines(cart).map((l) => l.p);
    return data.discounts.filter((d) => S.discountActive(d) && (!inCart.length || inCart.some((x) => S.discountApplies(d, x)))).map(S.discountView);
  },

  'discount:byCode': (p) => {
    const cart = S.getCart(p.cartId);
    const code = String(p.discountCode || '').trim();
    const d = data.discounts.find((x) => x.codeRequired && lc(x.discountCode) === lc(code));
    if (!d) fail('Invalid discount code');
    if (!S.discountActive(d)) fail('The code ' + d.discountCode + ' has expired');
    const before = cart.discount;
    cart.discount = d._id;
    const t = S.cartTotals(cart);
    if (!t.d) {
      cart.discount = before;
      fail(t.eligible > 0 || S.cartLines(cart).some((l) => S.discountApplies(d, l.p))
        ? 'The code ' + d.discountCode + ' needs an order of at least ' + d.minOrderAmount : 'No item in the cart qualifies for ' + d.discountCode);
    }
    cart.updatedAt = now();
    return { ...S.cartView(cart), discount: { _id: d._id, name: d.name, type: d.type, discountValue: d.discountValue, discountCode: d.discountCode, amount: t.discountAmt } };
  },

  'discount:remove:byCartId': (p) => {
    const cart = S.getCart(p.cartId);
    cart.discount = null;
    return S.cartView(cart);
  },

  'giftCard:byCardNumber': (p) => {
    const g = data.giftCards.find((x) => digits(x.cardNumber) === digits(p.cardNumber));
    if (!g || g.pin !== String(p.cardPin || '').trim()) fail('Incorrect gift card number or PIN');
    if (g.status !== 'active' || Date.parse(g.expiresAt) < Date.now()) fail('This gift card has expired');
    return giftCardView(g);
  },

  'order:place': (p, ctx) => {
    const o = p.order || fail('order is required');
    const cart = S.getCart(o.cart);
    const t = S.cartTotals(cart);
    if (!t.lines.length && !t.bundleRows.length && !t.gift) fail('The cart is empty');
    const methods = store.settings.payment.methods;
    const mode = String(o.paymentMode || '');
    const type = mode === 'cash-on-delivery' ? 'cash-on-delivery' : mode === 'paytm' ? 'paytm'
      : ['razor', 'razorpay', 'credit-debit-card', 'net-banking'].includes(mode) ? 'razorpay' : fail('Unknown payment mode ' + mode);
    if (type === 'razorpay' ? !methods['credit-debit-card'] && !methods['net-banking'] : !methods[type]) fail(type + ' is not accepted by this store');
    const ship = o.shippingAddress || fail('A shipping address is required');
    if (!S.pincodeInfo(ship.zip)) fail('Delivery is not available at ' + ship.zip);
    for (const l of t.lines) S.checkStock(l.p, l.v, l.line.quantity);
    for (const r of t.bundleRows) for (const it of r.view.items) { const { p: prod, v } = S.variants[it.variantId]; S.checkStock(prod, v, r.b.quantity); }
    const c = ctx.customer() || data.customers.find((x) => x._id === o.userId);
    const guest = o.customer || {};
    const order = buildOrder(cart, t, {
      customerId: c ? c._id : null, customer: c ? brief(c) : { firstName: guest.firstName, lastName: guest.lastName, email: guest.email, mobile: guest.mobile },
      billingAddress: o.billingAddress || ship, shippingAddress: ship, paymentType: type, paymentMode: mode, isProspect: !!o.isProspect,
      source: o.source || '', platform: o.platform || '', questionAnswers: o.questionAnswers || [],
      status: type === 'cash-on-delivery' ? 'confirmed' : 'unconfirmed'
    });
    let formObject = {};
    if (type === 'cash-on-delivery') confirmOrder(order, false);
    else if (type === 'razorpay') formObject = razorpayForm(order.orderId, order.amount, methods);
    else formObject = paytmForm(order, ctx.host);
    if (type !== 'razorpay') payments[order.orderId] = { amount: order.amount };
    payments[order.orderId].kind = 'order';
    // "id" stays last: LoginCodeVerification and RazorPay screens take the text after the last "/".
    return { order, formObject, id: 'orders/' + order.orderId };
  },

  'order:capture': (p) => {
    const r = p.order || {};
    const o = findOrder(r.orderId);
    if (o.status !== 'unconfirmed') fail('Order ' + o.orderId + ' is already ' + o.status);
    checkRazorpay(o.orderId, r);
    o.transactions.push({ _id: newId('tx'), type: 'payment', status: 'success', gateway: 'razorpay', txnId: r.razorpay_payment_id,
      paymentDetail: { _id: r.razorpay_payment_id }, user: { model: 'customer', object: o.customerId || '' } });
    confirmOrder(o, true);
    return { orderId: o.orderId, status: o.status, paymentStatus: o.paymentStatus, id: 'orders/' + o.orderId };
  },

  'order:byCustomer': (p, ctx) => {
    const c = customer(p.customerId || ctx.userId);
    return sortBy(orders.filter((o) => o.customerId === c._id), { createdAt: 'asc' }, {});
  },

  'order:get:by:orderId': (p) => findOrder(p.orderId),
  'shipment:get-by-order': (p) => findOrder(p.orderId).shipments,
  'order:cancel-reasons': () => data.cancelReasons,

  'order:cancel': (p) => {
    const o = findOrder(p.orderId);
    if (!String(p.reason || '').trim()) fail('Please choose a reason');
    const sh = o.shipments.find((x) => x._id === p.shipmentId) || o.shipments.find((x) => x.item.variantId === p.variantId);
    if (!sh) fail('Item is not in order ' + o.orderId);
    if (!cancellable.includes(sh.status)) fail('This item is already ' + sh.status);
    sh.status = 'cancelled';
    sh.shipmentStatus.push({ type: 'processing', activity: 'Cancelled: ' + p.reason + (p.comments ? ' (' + p.comments + ')' : ''), date: now(), visibleToCustomer: true });
    if (o.stockTaken) { const { p: prod, v } = S.variants[sh.item.variantId]; v.stock += sh.quantity; prod.sold -= sh.quantity; }
    if (o.shipments.every((x) => x.status === 'cancelled')) o.status = 'cancelled';
    return { orderId: o.orderId, status: o.status, shipment: sh };
  },

  'refund:get-reasons': () => data.refundReasons,

  'refund:add': (p) => {
    const r = p.returnReq || p;
    const o = findOrder(r.order);
    if (!String(r.reason || '').trim()) fail('Please choose a reason');
    const variantId = (r.item || {}).variantId;
    const sh = o.shipments.find((x) => x.item.variantId === variantId);
    if (!sh) fail('Item is not in order ' + o.orderId);
    if (!['shipped', 'delivered'].includes(sh.status)) fail('Only shipped or delivered items can be returned');
    if (o.refunds.some((x) => x.item.variantId === variantId)) fail('A return was already requested for this item');
    const refund = { _id: newId('rf'), status: 'requested', reason: r.reason, note: r.note || '', pickupAddress: r.pickupAddress || '',
      customer: r.customer || o.customerId, item: sh.item, createdAt: now() };
    o.refunds.push(refund);
    return refund;
  },

  'wallet:get': (p) => { const w = wallet(p._id, 'wallet'); return { _id: w._id, type: w.type, value: w.value }; },
  'superwallet:get': (p) => { const w = wallet(p._id, 'superwallet'); return { _id: w._id, type: w.type, value: w.value }; },

  'wallet-transaction:getAll': (p) => {
    const w = wallet((p.wallet || {})._id);
    const list = sortBy(data.walletTransactions.filter((x) => x.wallet === w._id), { createdAt: 'desc' }, {})
      .map((x) => ({ isDeleted: false, store: { _id: store._id, name: store.name }, order: null, gateway: null, ...x }));
    return { docs: page(list, p.filters).docs, total: list.length };
  },

  'wallet:credit-add': (p) => {
    const w = wallet(p.walletId, 'wallet');
    const amount = num(p.credit);
    if (!Number.isInteger(amount) || amount <= 0) fail('Enter a whole amount above 0');
    const orderId = newId('WAL-');
    const formObject = razorpayForm(orderId, amount, { 'credit-debit-card': true, 'net-banking': true });
    Object.assign(payments[orderId], { kind: 'wallet', wallet: w._id });
    return { order: { orderId, amount }, formObject };
  },

  'wallet:capture-credit': (p) => {
    if (!payments[p.orderId] || payments[p.orderId].kind !== 'wallet') fail('No wallet payment ' + p.orderId);
    const pay = checkRazorpay(p.orderId, p);
    const w = wallet(pay.wallet);
    moveWallet(w, pay.amount, 'credit', { order: { orderId: p.orderId }, gateway: { name: 'razorpay', txnId: p.razorpay_payment_id } });
    return { _id: w._id, value: w.value };
  },

  'membership:getAll': (p, ctx) => ({ groups: data.membershipGroups.filter((g) => g.availableForSale), currentGroup: ctx.customer() ? membershipsOf(ctx.userId) : [] }),

  'membership:purchase': (p, ctx) => {
    const c = customer((p.customer || {})._id || ctx.userId);
    const g = data.membershipGroups.find((x) => x._id === p.group && x.availableForSale);
    if (!g) fail('Membership plan not found');
    const orderId = newId('MEM-');
    const formObject = razorpayForm(orderId, g.price, { 'credit-debit-card': true, 'net-banking': true });
    Object.assign(payments[orderId], { kind: 'membership', customer: c._id, group: g._id });
    return { order: { orderId, amount: g.price }, formObject };
  },

  'membership:capture': (p) => {
    if (!payments[p.orderId] || payments[p.orderId].kind !== 'membership') fail('No membership payment ' + p.orderId);
    const pay = checkRazorpay(p.orderId, p);
    const g = data.membershipGroups.find((x) => x._id === pay.group);
    const c = customer(pay.customer);
    const current = data.memberships.find((m) => m.customer === c._id && m.type === g._id && Date.parse(m.validity) > Date.now());
    const from = current ? Date.parse(current.validity) : Date.now();
    const validity = new Date(from + Number(g.validity) * 864e5).toISOString();
    if (current) current.validity = validity; else data.memberships.push({ _id: newId('ms'), customer: c._id, type: g._id, validity });
    if (g.creditToAdd) moveWallet(wallet(c.superWallet), g.creditToAdd, 'credit', { order: { orderId: p.orderId }, gateway: { name: 'membership', txnId: '' } });
    return { currentGroup: membershipsOf(c._id) };
  },

  'webContentByStore:get': (p) => {
    const type = (p.content || {}).type;
    if (!data.webContent[type]) fail('No page ' + type);
    return { type, store: store._id, html: data.webContent[type] };
  },

  'faq:getAll': () => data.faqs,

  'inquiryDetail:add': (p) => {
    const q = p.inquiryDetail || {};
    required(q, ['name', 'email', 'description']);
    const saved = { _id: newId('inq'), ...q, createdAt: now() };
    (data.inquiries = data.inquiries || []).push(saved);
    console.log('INQUIRY ' + q.email + ' ' + String(q.subject || '').replace(/\s+/g, ' '));
    return { _id: saved._id, message: 'Thank you, we will get back to you soon' };
  },

  'customer:connect:chat': (p, ctx) => {
    const c = chat(ctx.userId, p.userDetails);
    ctx.socket.join('chat:' + ctx.userId);
    return { userId: c.userId, messages: c.messages };
  },

  'customer:add:chat': (p, ctx) => {
    const text = String(p.message || '');
    if (!text.trim()) fail('message is required');
    const c = chat(ctx.userId, p.userDetails);
    ctx.socket.join('chat:' + ctx.userId);
    c.messages.push({ from: 'customer', message: text, createdAt: now() });
    console.log('CHAT ' + ctx.userId + ' ' + text.replace(/\s+/g, ' '));
    return { userId: c.userId, messages: c.messages };
  }
};

function httpFail(status, message) { const e = new S.Fail(message); e.status = status; throw e; }

function routes(io) {
  // POST /payment/store/paytm/notify: Paytm's result for an order (form or JSON fields ORDERID, STATUS, TXNAMOUNT, TXNID, ...).
  const paytmNotify = (query, body) => {
    const r = { ...Object.fromEntries(query), ...body };
    const o = orders.find((x) => x.orderId === r.ORDERID) || httpFail(404, 'Order not found');
    o.transactions.push({ _id: newId('tx'), type: 'payment', status: r.STATUS, gateway: 'paytm', txnId: r.TXNID || '', response: r });
    if (o.status === 'unconfirmed') {
      if (r.STATUS === 'TXN_SUCCESS' && Number(r.TXNAMOUNT) === o.amount) confirmOrder(o, true);
      else o.paymentStatus = 'failed';
    }
    return { orderId: o.orderId, status: o.status, paymentStatus: o.paymentStatus };
  };
  return {
    // GET /<page>: the store's web pages (data.webContent) as HTML, for the app's web view.
    ...Object.fromEntries(Object.keys(data.webContent).map((type) => ['GET /' + type, () => data.webContent[type]])),
    'POST /payment/store/paytm/notify': paytmNotify,
    'GET /payment/store/paytm/notify': paytmNotify,
    // POST /seller/message {customerId, message}: the seller's answer, pushed to that customer as new-message.
    'POST /seller/message': (query, body) => {
      const c = chats[body.customerId] || httpFail(404, 'No chat with ' + body.customerId);
      if (!String(body.message || '').trim()) httpFail(400, 'message is required');
      c.messages.push({ from: 'seller', message: String(body.message), createdAt: now() });
      const room = 'chat:' + body.customerId;
      io.to(room).emit('new-message', { from: 'seller', obj: { userId: c.userId, messages: c.messages } });
      return { delivered: (io.sockets.adapter.rooms.get(room) || new Set()).size, messages: c.messages };
    }
  };
}

// The data's seedOrders become past orders (no stock is taken for them).
for (const so of data.seedOrders) {
  const c = customer(so.customer);
  const addr = c.addresses.find((a) => a._id === so.address);
  const cart = { _id: 'seed-' + so.orderId, items: so.items.map((i) => ({ _id: newId('ci'), variantId: i.variantId, quantity: i.quantity })), bundles: [], giftCard: null, pincode: addr.zip, discount: null };
  const o = buildOrder(cart, S.cartTotals(cart), { orderId: so.orderId, customerId: c._id, customer: brief(c), billingAddress: addr, shippingAddress: addr,
    paymentType: so.paymentMode, paymentMode: so.paymentMode, status: 'confirmed', createdAt: so.createdAt });
  o.shipments.forEach((sh, i) => {
    sh.status = so.items[i].status;
    if (sh.status === 'delivered') sh.shipmentStatus = ['processing', 'shipping', 'delivery'].map((type, j) =>
      ({ type, activity: { processing: 'Packed', shipping: 'Handed to courier', delivery: 'Delivered' }[type], date: new Date(Date.parse(so.createdAt) + (j + 1) * 864e5).toISOString(), visibleToCustomer: true }));
  });
  orderNo.n -= 1;
}

module.exports = { handlers, routes };
