// Stand-in for the shop's socket.io backend, for the app's tests and for starting the app on this
// machine: socket.io 4 with allowEIO3 (the app's io.socket 1.0.2 client speaks EIO 3) and a few HTTP
// routes on the same port, which answers TLS too. Start: node stubs/backend/server.js <port>
// (listens on 127.0.0.1)
// Every request "<event>" is answered "<event>:success" or "<event>:error" {message}.
'use strict';
const fs = require('fs');
const http = require('http');
const https = require('https');
const net = require('net');
const os = require('os');
const path = require('path');
const { execFileSync } = require('child_process');
const { Server } = require('socket.io');
const S = require('./store');
const catalog = require('./catalog');
const account = require('./account');

const port = Number(process.argv[2]);
if (!Number.isInteger(port) || port < 1) {
  console.error('usage: node server.js <port>');
  process.exit(2);
}
const handlers = { ...catalog.handlers, ...account.handlers };
const routes = {
  'GET /products/search': (q) => catalog.httpSearch(q.get('q') || ''),
  // The seller's own switches (a test's control): purchase on/off, the store's add-ons and its checkout questions.
  'POST /seller/store': (q, b) => {
    if (typeof b.allowPurchase === 'boolean') S.store.settings.store.allowPurchase = b.allowPurchase;
    if (Array.isArray(b.addons)) S.store.package.addons = b.addons;
    if (typeof b.askCheckoutQuestions === 'boolean') S.store.settings.store.askCheckoutQuestions = b.askCheckoutQuestions;
    if (typeof b.showProductQuestionsAsModal === 'boolean') S.store.settings.display.showProductQuestionsAsModal = b.showProductQuestionsAsModal;
    return { allowPurchase: S.store.settings.store.allowPurchase, addons: S.store.package.addons, askCheckoutQuestions: S.store.settings.store.askCheckoutQuestions };
  },
  // The seller's brands, products and collections: a list given replaces them (a larger catalogue); answers them.
  'POST /seller/brands': (q, b) => {
    if (Array.isArray(b.manufacturers)) S.data.manufacturers = b.manufacturers;
    return S.data.manufacturers;
  },
  'POST /seller/products': (q, b) => {
    if (Array.isArray(b.products)) S.indexProducts(S.data.products = b.products);
    return S.data.products;
  },
  'POST /seller/collections': (q, b) => {
    if (Array.isArray(b.collections)) S.data.collections = b.collections;
    return S.data.collections;
  },
  // The seller's view of a shopper's cart.
  'GET /seller/cart': (q) => S.cartView(S.getCart(q.get('id')))
};

function readBody(req) {
  return new Promise((resolve) => {
    let body = '';
    req.on('data', (c) => { body += c; });
    req.on('end', () => {
      const t = body.trim();
      if (t.startsWith('{')) { try { return resolve(JSON.parse(t)); } catch (e) { return resolve(null); } }
      resolve(Object.fromEntries(new URLSearchParams(t)));
    });
  });
}

const onRequest = async (req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  const route = routes[req.method + ' ' + url.pathname];
  const send = (code, body) => {
    const html = typeof body === 'string';
    res.writeHead(code, { 'Content-Type': html ? 'text/html' : 'application/json' });
    res.end(html ? body : JSON.stringify(body));
  };
  if (req.method === 'GET' && url.pathname.startsWith('/files/')) {
    try { const body = catalog.httpFile(url.pathname); res.writeHead(200, { 'Content-Type': 'application/octet-stream' }); return res.end(body); } catch (e) { return send(404, { message: e.message }); }
  }
  if (!route) return send(404, { message: 'Not found' });
  const body = req.method === 'POST' ? await readBody(req) : {};
  if (body === null) return send(400, { message: 'Body is not valid JSON' });
  try {
    send(200, route(url.searchParams, body));
  } catch (e) {
    if (!(e instanceof S.Fail)) console.error(e);
    send(e.status || 400, { message: e.message });
  }
};
const server = http.createServer(onRequest);

const io = new Server(server, { allowEIO3: true, cors: { origin: '*' } });
Object.assign(routes, account.routes(io), catalog.routes);
io.on('connection', (socket) => {
  const appId = socket.handshake.query['app-id'];
  const host = socket.handshake.headers.host || '127.0.0.1:' + port;
  socket.onAny((event, payload) => {
    const answer = (suffix, body) => socket.emit(event + suffix, body);
    if (appId !== S.store.appId) return answer(':error', { message: 'No store for app-id ' + appId });
    const handler = handlers[event];
    if (!handler) return answer(':error', { message: 'Unknown event ' + event });
    const p = payload && typeof payload === 'object' && !Array.isArray(payload) ? payload : {};
    const userId = p.auth && p.auth.userId;
    const ctx = { socket, io, host, userId, customer: () => (S.data.customers || []).find((c) => c._id === userId) };
    try {
      answer(':success', handler(p, ctx));
    } catch (e) {
      if (!(e instanceof S.Fail)) console.error(e);
      answer(':error', { message: e.message });
    }
  });
});

// TLS on the same port (the app builds https://<host>/ for the store's web pages): a throwaway self-signed
// certificate for 127.0.0.1, made at start and printed as "CERT <path>" for the tests to trust, serves the same
// routes; a connection whose first byte is a TLS handshake (0x16) goes to it, any other to the plain http server,
// which alone carries socket.io.
const dir = fs.mkdtempSync(path.join(os.tmpdir(), 'stand-in-'));
const keyFile = path.join(dir, 'key.pem');
const certFile = path.join(dir, 'cert.pem');
execFileSync('openssl', ['req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-subj', '/CN=127.0.0.1',
  '-addext', 'subjectAltName=IP:127.0.0.1', '-days', '2', '-keyout', keyFile, '-out', certFile], { stdio: 'ignore' });
const tlsServer = https.createServer({ key: fs.readFileSync(keyFile), cert: fs.readFileSync(certFile) }, onRequest);
fs.rmSync(keyFile);
process.on('exit', () => fs.rmSync(dir, { recursive: true, force: true }));
for (const signal of ['SIGINT', 'SIGTERM']) process.on(signal, () => process.exit(0));
console.log('CERT ' + certFile);
net.createServer((socket) => {
  socket.on('error', () => socket.destroy());
  socket.once('data', (chunk) => {
    socket.pause();
    socket.unshift(chunk);
    (chunk[0] === 0x16 ? tlsServer : server).emit('connection', socket);
    process.nextTick(() => socket.resume());
  });
}).listen(port, '127.0.0.1', () => console.log('LISTEN 127.0.0.1:' + port));
