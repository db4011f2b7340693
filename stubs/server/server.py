#!/usr/bin/env python3
"""Local stand-in for the app's backend (the real one cannot be had), for running the app and the tests
on this machine only. Python 3 standard library only.

It speaks the wire format the app uses (../../../shared/gaps/server-api.md): POST form bodies (urlencoded,
multipart or query string) with PHP-style bracket keys, the batch endpoint /api/v2/get whose every requested
section comes back under its own name, the other /api/v2/... endpoints with flat {success, message, results}
replies, and a few pages and images. All state lives in SQLite (in memory unless --db is given): users with
passwords and PINs, tokens "userId:secret", OTP codes, balances and their mutations, orders that charge the
balance and become transactions, deposits, transfers, notifications. Every reply is computed from the request
and that state; the catalog, payment methods, regions, menus and texts come from data.json next to this file.

Codes and messages the real service would send by e-mail, SMS or push go to the outbox:
    GET  /_stub/outbox                        (JSON list, newest last; also printed on stdout)
Test/operator controls (not part of the app's API):
    POST /_stub/deposits/<id>/paid            mark a deposit paid (credits the balance)
    POST /_stub/transactions/<id>/status      form field status=success|failed|process (failed refunds)
    POST /_stub/cashouts/<id>/status          form field status=success|failed (failed refunds)
    POST /_stub/qris/<id>/paid                a pending QRIS charge is paid (credits the QRIS balance)
    POST /_stub/users/<id>/verification       type=ktp|selfi|konter status=accepted|rejected [message=...]
                                              (type=email|phone: marks that contact verified or not;
                                              type=ktp status=required: the user must verify the KTP)
    GET  /_stub/reports                       error reports the app posted to config.report_url

Run:  python3 stubs/server/server.py --port 8089   (listens on 127.0.0.1 only)
Point the app at it with the Java system property api.base_url=http://127.0.0.1:8089 (or the pref api_base_url).
"""
import argparse
import datetime
import hashlib
import io
import json
import os
import re
import secrets
import sqlite3
import struct
import sys
import threading
import time
import zipfile
import zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote, unquote, urlsplit
import base64

HERE = os.path.dirname(os.path.abspath(__file__))
LPP = 10  # lines per page of every paged list

STATUS_TEXT = {'success': 'Sukses', 'process': 'Dalam Proses', 'waiting': 'Menunggu Pembayaran',
               'failed': 'Gagal', 'expired': 'Kadaluarsa', 'canceled': 'Dibatalkan'}


# ----------------------------------------------------------------------------------------------- helpers

def rp(n):
    return 'Rp ' + '{:,}'.format(int(n)).replace(',', '.')


def now():
    return int(time.time())


def fmt_time(ts):
    return datetime.datetime.fromtimestamp(ts).strftime('%Y-%m-%d %H:%M:%S')


def parse_date(s, end=False):
    """'YYYY-MM-DD' (or DD-MM-YYYY / DD/MM/YYYY) -> epoch seconds of the day's start (or end); None if empty."""
    s = (s or '').strip()
    if not s:
        return None
    for f in ('%Y-%m-%d', '%d-%m-%Y', '%d/%m/%Y', '%Y/%m/%d'):
        try:
            d = datetime.datetime.strptime(s, f)
            return int(d.timestamp()) + (86399 if end else 0)
        except ValueError:
            pass
    return None


def hash_pw(pw, salt=None):
    salt = salt or secrets.token_hex(8)
    return salt + '$' + hashlib.sha256((salt + pw).encode()).hexdigest()


def check_pw(stored, pw):
    salt = stored.split('$', 1)[0]
    return secrets.compare_digest(hash_pw(pw, salt), stored)


def to_int(v, default=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        return default


def digits(v):
    return re.sub(r'\D', '', str(v or ''))


def ok(results=None, **extra):
    d = {'success': True, 'message': ''}
    if results is not None:
        d['results'] = results
    d.update(extra)
    return d


def fail(message, **extra):
    d = {'success': False, 'message': message}
    d.update(extra)
    return d


def nest(pairs):
    """PHP-style bracket keys -> nested dicts: requests[0]=a&requests[x][y]=b -> {'requests': {'0': 'a', 'x': {'y': 'b'}}}."""
    root = {}
    for key, value in pairs:
        m = re.match(r'^([^\[]+)((?:\[[^\]]*\])*)$', key)
        if not m:
            root[key] = value
            continue
        names = [m.group(1)] + re.findall(r'\[([^\]]*)\]', m.group(2))
        node = root
        for i, name in enumerate(names):
            last = i == len(names) - 1
            if name == '':
                name = str(len(node))
            if last:
                node[name] = value
            else:
                if not isinstance(node.get(name), dict):
                    node[name] = {}
                node = node[name]
    return root


def png(path):
    """A small solid PNG whose colour comes from the path (placeholder for /assets images)."""
    h = hashlib.md5(path.encode()).digest()
    w = hgt = 48
    row = b'\x00' + bytes([h[0], h[1], h[2]]) * w
    raw = row * hgt

    def chunk(t, data):
        c = struct.pack('>I', len(data)) + t + data
        return c + struct.pack('>I', zlib.crc32(t + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


# ----------------------------------------------------------------------------------------------- state

SCHEMA = """
CREATE TABLE users (id INTEGER PRIMARY KEY, username TEXT UNIQUE COLLATE NOCASE, password TEXT, name TEXT,
  email TEXT, phone TEXT, gender TEXT DEFAULT '', address TEXT DEFAULT '', pin TEXT, balance INTEGER DEFAULT 0,
  qris_balance INTEGER DEFAULT 0, referral TEXT DEFAULT '', reg_date INTEGER, prefs TEXT DEFAULT '{}',
  email_verified INTEGER DEFAULT 0, phone_verified INTEGER DEFAULT 0, ktp_status TEXT DEFAULT '',
  ktp_required INTEGER DEFAULT 0);
CREATE TABLE tokens (token TEXT PRIMARY KEY, user_id INTEGER, created INTEGER);
CREATE TABLE codes (id INTEGER PRIMARY KEY, purpose TEXT, target TEXT, code TEXT, token TEXT, verified INTEGER DEFAULT 0,
  created INTEGER, used INTEGER DEFAULT 0);
CREATE TABLE mutations (id INTEGER PRIMARY KEY, user_id INTEGER, debet INTEGER, kredit INTEGER, saldo_akhir INTEGER,
  keterangan TEXT, tanggal INTEGER, jenis TEXT);
CREATE TABLE transactions (id INTEGER PRIMARY KEY, user_id INTEGER, voucher_id INTEGER, customer_id TEXT, phone TEXT,
  quantity INTEGER, price INTEGER, total INTEGER, payment TEXT, status TEXT, sn TEXT DEFAULT '', created INTEGER,
  expires INTEGER, promo TEXT DEFAULT '', shipping TEXT DEFAULT '', via TEXT DEFAULT 'app', selling_price INTEGER DEFAULT 0);
CREATE TABLE deposits (id INTEGER PRIMARY KEY, user_id INTEGER, invoice_id TEXT, amount INTEGER, unique_code INTEGER,
  payment TEXT, status TEXT, created INTEGER, expires INTEGER);
CREATE TABLE notifications (id INTEGER PRIMARY KEY, user_id INTEGER, title TEXT, message TEXT, link TEXT DEFAULT '',
  is_read INTEGER DEFAULT 0, created INTEGER);
CREATE TABLE testimonials (id INTEGER PRIMARY KEY, user_id INTEGER, transaction_id INTEGER, message TEXT, created INTEGER,
  published INTEGER DEFAULT 0);
CREATE TABLE feedback (id INTEGER PRIMARY KEY, user_id INTEGER, message TEXT, trx_id TEXT, invoice_id TEXT, created INTEGER);
CREATE TABLE transfers (id INTEGER PRIMARY KEY, user_id INTEGER, amount INTEGER, fee INTEGER, bank_code TEXT,
  branch_code TEXT, account_number TEXT, account_name TEXT, remark TEXT, status TEXT, created INTEGER);
CREATE TABLE contacts (id INTEGER PRIMARY KEY, user_id INTEGER, name TEXT, number TEXT, date_added INTEGER);
CREATE TABLE merchants (user_id INTEGER PRIMARY KEY, source TEXT, data TEXT, created INTEGER);
CREATE TABLE verifs (user_id INTEGER, type TEXT, status TEXT, message TEXT DEFAULT '', size INTEGER DEFAULT 0,
  created INTEGER, PRIMARY KEY (user_id, type));
CREATE TABLE cashouts (id INTEGER PRIMARY KEY, user_id INTEGER, amount INTEGER, fee INTEGER, name TEXT, phone TEXT,
  payment_code TEXT, status TEXT, created INTEGER, expires INTEGER);
CREATE TABLE qris_payments (id INTEGER PRIMARY KEY, user_id INTEGER, kind TEXT, amount INTEGER, fee INTEGER, status TEXT,
  payer TEXT DEFAULT '', created INTEGER, expires INTEGER);
CREATE TABLE qris_mutations (id INTEGER PRIMARY KEY, user_id INTEGER, debet INTEGER, kredit INTEGER, saldo_akhir INTEGER,
  keterangan TEXT, fee INTEGER DEFAULT 0, payment_id INTEGER DEFAULT 0, tanggal INTEGER);
CREATE TABLE sp_status (transaction_id INTEGER PRIMARY KEY, user_id INTEGER, status TEXT);
CREATE TABLE sp_fees (user_id INTEGER, voucher_id INTEGER, fee INTEGER, PRIMARY KEY (user_id, voucher_id));
CREATE TABLE inquiries (id INTEGER PRIMARY KEY, user_id INTEGER, voucher_id INTEGER, customer_id TEXT, phone TEXT,
  amount INTEGER, paid INTEGER DEFAULT 0, created INTEGER);
"""

DEFAULT_PREFS = {'use_pin_trx': False, 'use_pin_app': False, 'login_notify': False, 'email_trx': False,
                 'otp': False, 'otp_source': 'email', 'order_verify_password': False}


class State:
    def __init__(self, data, db_path):
        self.data = data
        self.lock = threading.RLock()
        fresh = db_path == ':memory:' or not os.path.exists(db_path)
        self.db = sqlite3.connect(db_path, check_same_thread=False)
        self.db.row_factory = sqlite3.Row
        self.outbox = []
        self.reports = []
        self.db.executescript(MADERA_SCHEMA)
        if fresh:
            self.db.executescript(SCHEMA)
            for u in data.get('users', []):
                uid = self.create_user(u['username'], u['password'], u.get('name', u['username']), u.get('email', ''),
                                       u.get('phone', ''), u.get('pin'))
                prefs = dict(DEFAULT_PREFS, otp=bool(u.get('otp')))
                self.db.execute('UPDATE users SET prefs=?, email_verified=1, phone_verified=1 WHERE id=?',
                                (json.dumps(prefs), uid))
                if u.get('balance'):
                    self.mutate(uid, int(u['balance']), 'Saldo awal', 'deposit')
                if u.get('qris_balance'):
                    self.db.execute('UPDATE users SET qris_balance=? WHERE id=?', (int(u['qris_balance']), uid))
            self.db.commit()
        self.vouchers = {v['id']: v for v in data['vouchers']}
        self.providers = {p['id']: p for p in data['providers']}
        self.payments = {p['id']: p for p in data['payments']}

    # -- rows
    def q(self, sql, args=()):
        return self.db.execute(sql, args).fetchall()

    def q1(self, sql, args=()):
        return self.db.execute(sql, args).fetchone()

    def x(self, sql, args=()):
        cur = self.db.execute(sql, args)
        self.db.commit()
        return cur.lastrowid

    def create_user(self, username, password, name, email, phone, pin=None, referral=''):
        return self.x('INSERT INTO users (username, password, name, email, phone, pin, referral, reg_date, prefs) '
                      'VALUES (?,?,?,?,?,?,?,?,?)', (username, hash_pw(password), name, email, phone,
                                                     hash_pw(pin) if pin else None, referral, now(),
                                                     json.dumps(DEFAULT_PREFS)))

    def user(self, uid):
        return self.q1('SELECT * FROM users WHERE id=?', (uid,))

    def prefs(self, user):
        return dict(DEFAULT_PREFS, **json.loads(user['prefs'] or '{}'))

    def set_pref(self, user, key, value):
        p = self.prefs(user)
        p[key] = value
        self.x('UPDATE users SET prefs=? WHERE id=?', (json.dumps(p), user['id']))

    def new_token(self, uid):
        token = '%d:%s' % (uid, secrets.token_hex(16))
        self.x('INSERT INTO tokens VALUES (?,?,?)', (token, uid, now()))
        return token

    def auth(self, username, token):
        row = self.q1('SELECT u.* FROM tokens t JOIN users u ON u.id=t.user_id WHERE t.token=?', (token,))
        if row is None or row['username'].lower() != (username or '').lower():
            return None
        return row

    def mutate(self, uid, delta, text, jenis):
        """Changes the balance by delta (negative = debit) and records the mutation. Returns the new balance."""
        bal = self.user(uid)['balance'] + delta
        self.db.execute('UPDATE users SET balance=? WHERE id=?', (bal, uid))
        self.db.execute('INSERT INTO mutations (user_id, debet, kredit, saldo_akhir, keterangan, tanggal, jenis) '
                        'VALUES (?,?,?,?,?,?,?)', (uid, -delta if delta < 0 else 0, delta if delta > 0 else 0, bal,
                                                   text, now(), jenis))
        self.db.commit()
        return bal

    def notify(self, uid, title, message, link=''):
        self.x('INSERT INTO notifications (user_id, title, message, link, created) VALUES (?,?,?,?,?)',
               (uid, title, message, link, now()))
        self.send_out('push', uid, title + ': ' + message, purpose='push', title=title, body=message)

    def send_out(self, channel, to, text, **extra):
        item = dict({'id': len(self.outbox) + 1, 'time': fmt_time(now()), 'channel': channel, 'to': to,
                     'text': text}, **extra)
        self.outbox.append(item)
        print('OUTBOX ' + json.dumps(item, ensure_ascii=False), flush=True)

    def new_code(self, purpose, target, token=None, n=5):
        code = ''.join(secrets.choice('0123456789') for _ in range(n))
        token = token or secrets.token_hex(12)
        self.x('INSERT INTO codes (purpose, target, code, token, created) VALUES (?,?,?,?,?)',
               (purpose, target, code, token, now()))
        return code, token

    def check_code(self, purpose, target, code, token=None):
        sql = 'SELECT * FROM codes WHERE purpose=? AND target=? AND used=0 AND created>?'
        args = [purpose, target, now() - 900]
        if token is not None:
            sql += ' AND token=?'
            args.append(token)
        row = self.q1(sql + ' ORDER BY id DESC', args)
        if row is None or row['code'] != (code or '').strip():
            return None
        self.x('UPDATE codes SET verified=1 WHERE id=?', (row['id'],))
        return row

    # -- derived
    def expire(self):
        t = now()
        self.db.execute("UPDATE deposits SET status='expired' WHERE status='waiting' AND expires<?", (t,))
        self.db.execute("UPDATE transactions SET status='expired' WHERE status='waiting' AND expires<?", (t,))
        self.db.execute("UPDATE qris_payments SET status='expired' WHERE status='pending' AND expires<?", (t,))
        for c in self.q("SELECT * FROM cashouts WHERE status='pending' AND expires<?", (t,)):
            self.db.execute("UPDATE cashouts SET status='expired' WHERE id=?", (c['id'],))
            self.mutate(c['user_id'], c['amount'] + c['fee'], 'Refund tarik tunai #%d (kadaluarsa)' % c['id'], 'refund')
        self.db.commit()

    def qris_mutate(self, uid, delta, text, fee=0, payment_id=0):
        bal = self.user(uid)['qris_balance'] + delta
        self.db.execute('UPDATE users SET qris_balance=? WHERE id=?', (bal, uid))
        self.db.execute('INSERT INTO qris_mutations (user_id, debet, kredit, saldo_akhir, keterangan, fee, payment_id, tanggal) '
                        'VALUES (?,?,?,?,?,?,?,?)', (uid, -delta if delta < 0 else 0, delta if delta > 0 else 0, bal, text,
                                                     fee, payment_id, now()))
        self.db.commit()
        return bal


# ----------------------------------------------------------------------------------------------- request context

class Ctx:
    def __init__(self, state, base, form, files, cookies):
        self.s = state
        self.base = base
        self.form = form            # flat dict of the fields
        self.nested = nest(form.items())
        self.files = files
        self.cookies = cookies
        self.auth_given = bool(form.get('auth_username') or form.get('auth_token'))
        self.user = state.auth(form.get('auth_username', ''), form.get('auth_token', '')) if self.auth_given else None

    def f(self, key, default=''):
        v = self.form.get(key)
        return default if v is None else v

    def abs(self, path):
        return path if re.match(r'^https?://', path) else self.base + ('' if path.startswith('/') else '/') + path


def need_user(fn):
    fn.needs_user = True
    return fn


# ----------------------------------------------------------------------------------------------- object builders

def account_obj(ctx, u):
    return {'id': u['id'], 'username': u['username'], 'name': u['name'], 'email': u['email'], 'phone': u['phone'],
            'balance': u['balance'], 'balance_str': rp(u['balance']), 'qris_balance': u['qris_balance'],
            'qris_balance_str': rp(u['qris_balance']), 'qrcode': ctx.abs('/qrcode/%s.png' % quote(u['username'])),
            'qris': ctx.abs('/qrcode/qris-%d.png' % u['id'])  # a registered QRIS merchant has its static QR
            if ctx.s.q1('SELECT user_id FROM merchants WHERE user_id=?', (u['id'],)) else '', 'qris_name': u['name']}


SHIP_FROM = {'province_id': 31, 'province': 'DKI Jakarta', 'city_id': 3171, 'city': 'Jakarta Selatan'}


def voucher_obj(ctx, v):
    p = ctx.s.providers[v['provider']]
    status = v.get('status', [1, 'Tersedia'])
    return {'id': v['id'], 'code': v['code'], 'status': status, 'name': v['name'],
            'image_thumbnail': ctx.abs('/assets/%s.png' % p['category']), 'price': v['price'], 'price_str': rp(v['price']),
            'shipping': v.get('shipping', 0), 'shipping_from': SHIP_FROM['city'] if v.get('shipping') else '',
            'weight': v.get('weight', 0), 'min_qty': 1, 'max_qty': v.get('max_qty', 1),
            'product_id': p['category'], 'provider': {'id': p['id'], 'name': p['name']},
            'description': v.get('description', '')}


def status_flags(status):
    return {'is_success': status == 'success', 'is_in_process': status == 'process',
            'is_waiting_payment': status == 'waiting', 'is_refund': status == 'failed',
            'is_expired': status == 'expired', 'is_cancel': status == 'canceled'}


TAB_STATUS = {'ok': ['success'], 'ip': ['process'], 'cl': ['failed', 'canceled', 'expired'], 'cp': ['waiting']}


def trx_obj(ctx, t, full=False):
    v = ctx.s.vouchers.get(t['voucher_id'], {'id': t['voucher_id'], 'name': '?', 'code': '', 'provider': 1})
    p = ctx.s.providers.get(v['provider'], {'id': 0, 'name': '', 'category': ''})
    pay = ctx.s.payments.get(t['payment'], {'id': t['payment'], 'name': t['payment']})
    d = {'id': t['id'], 'product': {'id': p['category'], 'name': next(
            (c['name'] for c in ctx.s.data['categories'] if c['id'] == p['category']), '')},
         'provider': {'id': p['id'], 'name': p['name']}, 'voucher': {'id': v['id'], 'name': v['name'], 'code': v['code']},
         'customer_id': t['customer_id'], 'phone': t['phone'], 'price_str': rp(t['total']),
         'status': STATUS_TEXT.get(t['status'], t['status']), 'date': fmt_time(t['created']),
         'image': ctx.abs('/assets/%s.png' % p['category'])}
    d.update(status_flags(t['status']))
    if full:
        d.update({'payment': {'id': pay['id'], 'logo': ctx.abs('/assets/payments/%s.png' % pay['id']), 'name': pay['name']},
                  'quantity': t['quantity'], 'weight': 0, 'original_amount': t['price'] * t['quantity'],
                  'price': t['total'], 'income': max(0, t['selling_price'] - t['total']) if t['selling_price'] else 0,
                  'sn': t['sn'],
                  'status_info': {'success': 'Transaksi sukses.', 'process': 'Transaksi sedang diproses.',
                                  'waiting': 'Menunggu pembayaran.', 'failed': 'Transaksi gagal, dana dikembalikan.',
                                  'expired': 'Batas waktu pembayaran habis.', 'canceled': 'Transaksi dibatalkan.'
                                  }.get(t['status'], ''),
                  'expired_time': fmt_time(t['expires']) if t['expires'] else '',
                  'help': ['Hubungi kami bila transaksi belum masuk.'], 'is_ppob': False,
                  'order_via': t['via'], 'shipping': json.loads(t['shipping']) if t['shipping'] else False})
        if t['payment'].startswith('bank_'):
            d['bank_account'] = {'account': '000-111-222', 'name': 'Toko Contoh'}
        if t['status'] == 'success':
            d.update(selling_obj(ctx, t, d, v))
    return d


def selling_obj(ctx, t, d, v):
    """The selling-price editor of a sold transaction: its urls and status, and (not shipped) the details with the editor."""
    sp = ctx.s.q1('SELECT status FROM sp_status WHERE transaction_id=?', (t['id'],))
    o = {'get_sp_url': ctx.abs('/api/apps-api/get'), 'set_sp_url': ctx.abs('/api/apps-api/set'),
         'selling_status': sp['status'] if sp else 'lunas'}
    if t['selling_price']:
        o['selling_price'] = t['selling_price']
    if not t['shipping']:
        rows = [['Produk', v['name']], ['Nomor HP', t['phone']]] + ([['ID Pelanggan', t['customer_id']]] if t['customer_id'] else [])
        rows += ([['Serial Number', t['sn']]] if t['sn'] else []) + [['Harga', rp(t['total'])]]
        o['content_details'] = {'top': [['Status', d['status']], ['Tanggal', d['date']], ['Kategori', d['product']['name']]],
                                'body': {'Rincian Pembayaran': rows},
                                'bottom': ['Harga Jual', 'Kasbon' if o['selling_status'] == 'kasbon' else 'Lunas',
                                           'Harga jual ke pembeli, dicetak di struk.']}
    return o


def deposit_obj(ctx, d):
    pay = ctx.s.payments.get(d['payment'], {'id': d['payment'], 'name': d['payment']})
    total = d['amount'] + d['unique_code']
    o = {'id': d['id'], 'invoice_id': d['invoice_id'], 'amount': total, 'amount_str': rp(total),
         'payment_id': pay['id'], 'payment_logo': ctx.abs('/assets/payments/%s.png' % pay['id']),
         'payment': pay['name'], 'status': STATUS_TEXT.get(d['status'], d['status']),
         'expired_time': fmt_time(d['expires']), 'date': fmt_time(d['created'])}
    o.update(status_flags(d['status']))
    return o


def page_of(rows, page):
    page = max(1, to_int(page, 1))
    pages = max(1, (len(rows) + LPP - 1) // LPP)
    return rows[(page - 1) * LPP: page * LPP], pages


def filter_dates(sql, args, col, p, k_from, k_to):
    a, b = parse_date(p.get(k_from)), parse_date(p.get(k_to), True)
    if a is not None:
        sql += ' AND %s>=?' % col
        args.append(a)
    if b is not None:
        sql += ' AND %s<=?' % col
        args.append(b)
    return sql


# ----------------------------------------------------------------------------------------------- batch sections
# Each takes (ctx, params) and returns the section object. need_user ones fail without a logged-in user.

def sec_products(ctx, p):
    return ok(ctx.s.data['categories'])


def sec_main_page(ctx, p):
    return ok(ctx.s.data['main_page'])


def sec_regional(ctx, p):
    regions = ctx.s.data['regions']
    level = p.get('get', '') if isinstance(p, dict) else ''
    if level == 'kota':
        reg = next((r for r in regions if str(r['id']) == str(p.get('provinsi_id'))), None)
        return ok([{'id': c['id'], 'name': c['name']} for c in reg['cities']]) if reg else fail('Provinsi tidak ditemukan')
    cities = [c for r in regions for c in r['cities']]
    if level == 'kecamatan':
        city = next((c for c in cities if str(c['id']) == str(p.get('kota_id'))), None)
        return ok([{'id': d['id'], 'name': d['name']} for d in city.get('districts', [])]) if city else fail('Kota tidak ditemukan')
    if level == 'kelurahan':
        dist = next((d for c in cities for d in c.get('districts', []) if str(d['id']) == str(p.get('kecamatan_id'))), None)
        return ok(dist.get('villages', [])) if dist else fail('Kecamatan tidak ditemukan')
    return ok([{'id': r['id'], 'name': r['name'],
                'cities': [{'id': c['id'], 'name': c['name'], 'postal_code': c['postal_code']} for c in r['cities']]}
               for r in regions])


def sec_product_layout(ctx, p):
    return {'success': True, 'message': '', 'result': ctx.s.data.get('product_layout', 'list')}


def sec_payments(ctx, p):
    return ok(ctx.s.data['payments'])


def sec_show_hide_image(ctx, p):
    return {'success': True, 'message': '', 'result': bool(ctx.s.data.get('show_hide_image', True))}


def sec_config(ctx, p):
    c = dict(ctx.s.data['config'])
    c['report_url'] = ctx.abs('/report')
    if ctx.user:
        prefs = ctx.s.prefs(ctx.user)
        c.update({'enable_pin_trx': bool(prefs['use_pin_trx']), 'enable_pin_app': bool(prefs['use_pin_app']),
                  'pin_exists': ctx.user['pin'] is not None})
    else:
        c.update({'enable_pin_trx': False, 'enable_pin_app': False, 'pin_exists': False})
    return ok(c)


def sec_bottom_menu(ctx, p):
    m = json.loads(json.dumps(ctx.s.data['bottom_menu']))
    for item in m['menu']:
        item['icon'] = ctx.abs(item['icon'])
        item.setdefault('badge', '')  # the bottom bar reads it from every item ("" = none)
        if ctx.user and item['url'] == '/info':
            n = ctx.s.q1('SELECT COUNT(*) c FROM notifications WHERE user_id=? AND is_read=0', (ctx.user['id'],))['c']
            if n:
                item['badge'] = str(n)
    return ok(m)


def sec_top_menu_v2(ctx, p):
    return ok(ctx.s.data.get('top_menu_v2', {}))


def sec_banner(ctx, p):
    if p.get('action') == 'notify':
        return ok({'key': p.get('key', '')})
    b = dict(ctx.s.data['banner'])
    b['image'] = ctx.abs(b['image'])
    return ok({'home': b})


def sec_app_config(ctx, p):
    return ok(ctx.s.data['app_config'])


# The accounts an order can be paid from (data.json names them, each id also a payment of the order): the app balance
# and the e-wallet, with the user's balances; enabled while it holds funds, selected the one the user last paid an
# order with (the first before any).
CUSTOM_PAYMENT_BALANCE = {'balance': lambda ctx: ctx.user['balance'], 'madera': lambda ctx: madera_wallet(ctx)['balance']}


def sec_custom_payments(ctx, p):
    accounts = ctx.s.data.get('custom_payments', [])
    if not ctx.user or not accounts:
        return ok([])
    ids = [a['id'] for a in accounts]
    last = ctx.s.q1('SELECT payment FROM transactions WHERE user_id=? AND payment IN (%s) ORDER BY id DESC LIMIT 1'
                    % ','.join('?' * len(ids)), [ctx.user['id']] + ids)
    chosen = last['payment'] if last else ids[0]
    have = {i: CUSTOM_PAYMENT_BALANCE[i](ctx) for i in ids}
    return ok([dict(a, logo=ctx.abs('/assets/payments/%s.png' % a['id']), balance=rp(have[a['id']]), update_balance=True,
                    enabled=have[a['id']] > 0, selected=a['id'] == chosen) for a in accounts])


def sec_splash_screen(ctx, p):
    sp = ctx.s.data['splash']
    w, h = to_int(p.get('screen_width'), 0), to_int(p.get('screen_height'), 0)
    return ok({'image_url': ctx.abs('%s?w=%d&h=%d' % (sp['image'], w, h)), 'timeout': sp['timeout'],
               'expired': now() + sp['ttl_seconds']})


def sec_navigation_menu(ctx, p):
    items = [dict(i, icon=ctx.abs(i['icon'])) for i in ctx.s.data.get('navigation_menu', [])]
    return ok(items, clear_items=False)


def sec_print_logo(ctx, p):
    return {'success': True, 'message': '', 'result': bool(ctx.s.data['config'].get('print_logo', False))}


@need_user
def sec_account(ctx, p):
    return ok(account_obj(ctx, ctx.user))


@need_user
def sec_balance(ctx, p):
    return ok({'balance': ctx.user['balance'], 'balance_str': rp(ctx.user['balance'])})


@need_user
def sec_point(ctx, p):
    spent = ctx.s.q1("SELECT COALESCE(SUM(total),0) s FROM transactions WHERE user_id=? AND status='success'",
                     (ctx.user['id'],))['s']
    return ok({'point': spent // 1000, 'label': '%d %s' % (spent // 1000, ctx.s.data.get('point_label', 'Poin')),
               'url': '/akun/poin'})


@need_user
def sec_total_pending_trx(ctx, p):
    n = ctx.s.q1("SELECT COUNT(*) c FROM transactions WHERE user_id=? AND status IN ('waiting','process')",
                 (ctx.user['id'],))['c']
    return {'success': True, 'message': '', 'result': n}


@need_user
def sec_unread_notification_count(ctx, p):
    n = ctx.s.q1('SELECT COUNT(*) c FROM notifications WHERE user_id=? AND is_read=0', (ctx.user['id'],))['c']
    return {'success': True, 'message': '', 'result': n}


def sec_vouchers_by_id(ctx, p):
    ids = [to_int(i, -1) for i in str(p.get('id', '')).split(',') if i.strip()][:10]
    return ok([voucher_obj(ctx, ctx.s.vouchers[i]) for i in ids if i in ctx.s.vouchers])


def sec_vouchers(ctx, p):
    cat = p.get('product', '')
    return ok([voucher_obj(ctx, v) for v in ctx.s.data['vouchers']
               if ctx.s.providers[v['provider']]['category'] == cat and v.get('listed', True)])


def sec_validators(ctx, p):
    return ok(ctx.s.data.get('validators', []))


def sec_product_details(ctx, p):
    v = ctx.s.vouchers.get(to_int(p.get('id'), -1))
    if not v:
        return fail('Produk tidak ditemukan')
    d = voucher_obj(ctx, v)
    n = ctx.s.q1("SELECT COUNT(*) c FROM transactions WHERE voucher_id=? AND status='success'", (v['id'],))['c']
    r = ctx.s.q1('SELECT COUNT(*) c FROM testimonials t JOIN transactions x ON x.id=t.transaction_id WHERE x.voucher_id=?',
                 (v['id'],))['c']
    d.update({'images': [d['image_thumbnail']], 'total_transactions': n, 'total_reviews': r,
              'description': '<p>%s</p>' % v.get('description', '')})
    return ok(d)


def sec_voucher_reviews(ctx, p):
    rows = ctx.s.q('SELECT t.*, u.name, u.phone FROM testimonials t JOIN transactions x ON x.id=t.transaction_id '
                   'JOIN users u ON u.id=t.user_id WHERE x.voucher_id=? ORDER BY t.id DESC', (to_int(p.get('id')),))
    items, pages = page_of(rows, p.get('page'))
    return ok([{'is_user': bool(ctx.user and r['user_id'] == ctx.user['id']), 'name': r['name'],
                'phone': r['phone'][:4] + '****' + r['phone'][-3:], 'message': r['message'],
                'date': fmt_time(r['created'])} for r in items], pages=pages)


def sec_voucher_transactions(ctx, p):
    rows = ctx.s.q("SELECT x.*, u.name, u.phone uphone FROM transactions x JOIN users u ON u.id=x.user_id "
                   "WHERE x.voucher_id=? AND x.status='success' ORDER BY x.id DESC", (to_int(p.get('id')),))
    items, pages = page_of(rows, p.get('page'))
    return ok([{'is_user': bool(ctx.user and r['user_id'] == ctx.user['id']), 'name': r['name'],
                'phone': r['uphone'][:4] + '****', 'customer_id': (r['customer_id'] or r['phone'])[:4] + '****',
                'date': fmt_time(r['created'])} for r in items], pages=pages)


@need_user
def sec_transactions(ctx, p):
    ctx.s.expire()
    sql, args = 'SELECT * FROM transactions WHERE user_id=?', [ctx.user['id']]
    sql = filter_dates(sql, args, 'created', p, 'dari_tanggal', 'ke_tanggal')
    if p.get('status'):
        # the history's tabs ask ok|ip|cl|cp (TransactionsActivity); cl holds what ended unpaid or refunded
        wanted = TAB_STATUS.get(p['status'], [p['status']])
        sql += ' AND status IN (%s)' % ','.join('?' * len(wanted))
        args += wanted
    if p.get('produk'):
        ids = [v['id'] for v in ctx.s.data['vouchers'] if ctx.s.providers[v['provider']]['category'] == p['produk']]
        sql += ' AND voucher_id IN (%s)' % (','.join('?' * len(ids)) or 'NULL')
        args += ids
    if p.get('sid'):
        sql += ' AND (customer_id LIKE ? OR phone LIKE ? OR CAST(id AS TEXT)=?)'
        args += ['%' + p['sid'] + '%', '%' + p['sid'] + '%', p['sid']]
    rows = ctx.s.q(sql + ' ORDER BY id DESC', args)
    items, pages = page_of(rows, p.get('page'))
    return ok([trx_obj(ctx, t) for t in items], lpp=LPP, pages=pages)


@need_user
def sec_transaction_details(ctx, p):
    if p.get('is_inquiry_check') == '1':
        return inquiry_details(ctx, p)
    ctx.s.expire()
    t = ctx.s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    if not t:
        return fail('Transaksi tidak ditemukan')
    return ok(trx_obj(ctx, t, True))


# Bill inquiries: ordering a voucher with "inquiry": <bill voucher id> books a check (nothing charged) whose bill
# comes from the customer id; the details answer it as the inquiry sheet reads it; ordering the bill voucher for
# that customer charges the bill plus the voucher's price (the admin fee).
def bill_of(customer):
    return 20000 + int(hashlib.sha1(customer.encode()).hexdigest(), 16) % 480 * 500


def inquiry_details(ctx, p):
    i = ctx.s.q1('SELECT * FROM inquiries WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    if not i:
        return fail('Transaksi tidak ditemukan')
    v = ctx.s.vouchers[i['voucher_id']]
    total = i['amount'] + v['price']
    return ok({'id': i['id'], 'phone': i['phone'], 'customer_id': i['customer_id'], 'is_success': True,
               'is_in_process': False, 'ppob_product': {'id': v['id'], 'name': v['name'], 'price': total, 'price_str': rp(total)},
               'content_details': {'body': {'Detail Tagihan': [
                   ['ID Pelanggan', i['customer_id']], ['Nama', 'PELANGGAN ' + i['customer_id'][-4:]],
                   ['Periode', datetime.datetime.fromtimestamp(i['created']).strftime('%m/%Y')],
                   ['Tagihan', rp(i['amount'])], ['Biaya Admin', rp(v['price'])], ['Total Bayar', rp(total)]]}}})


@need_user
def sec_transaction_help(ctx, p):
    t = ctx.s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    if not t:
        return {'link': '', 'message': 'Transaksi tidak ditemukan'}
    if t['status'] == 'waiting':
        return {'link': 'payment-confirmation-form', 'message': ''}
    return {'link': 'feedback-form', 'message': ''}


@need_user
def sec_testimonial(ctx, p):
    if p.get('transaction_id'):
        r = ctx.s.q1('SELECT * FROM testimonials WHERE transaction_id=? AND user_id=?',
                     (to_int(p['transaction_id']), ctx.user['id']))
        if not r:
            return ok(False)
        return ok({'id': r['id'], 'name': ctx.user['name'], 'phone': ctx.user['phone'],
                   'is_published': bool(r['published']), 'message': r['message'], 'timestamp': r['created'],
                   'date': fmt_time(r['created'])})
    rows = ctx.s.q('SELECT t.*, u.name, u.phone FROM testimonials t JOIN users u ON u.id=t.user_id ORDER BY t.id DESC')
    items, pages = page_of(rows, p.get('page'))
    return ok([{'is_user': r['user_id'] == ctx.user['id'], 'name': r['name'], 'phone': r['phone'][:4] + '****',
                'message': r['message'], 'date': fmt_time(r['created'])} for r in items], pages=pages)


@need_user
def sec_deposit_terms(ctx, p):
    dep = ctx.s.data['deposit']
    pays = []
    for pid in dep['payments']:
        pay = ctx.s.payments[pid]
        pays.append({'id': pay['id'], 'name': pay['name'], 'rate': pay['rate'], 'round': pay['round'],
                     'min': dep['min'], 'max': dep['max'], 'template': pay['template']})
    return ok({'allow_deposit': True, 'min': dep['min'], 'max': dep['max'], 'multiple': dep['multiple'],
               'days': dep['days'], 'payments': pays})


@need_user
def sec_deposit_history(ctx, p):
    ctx.s.expire()
    rows = ctx.s.q('SELECT * FROM deposits WHERE user_id=? ORDER BY id DESC', (ctx.user['id'],))
    items, pages = page_of(rows, p.get('page'))
    return ok([{'id': d['id'], 'amount_str': rp(d['amount'] + d['unique_code']),
                'payment': ctx.s.payments.get(d['payment'], {'name': d['payment']})['name'],
                'status': STATUS_TEXT.get(d['status'], d['status']), 'date': fmt_time(d['created'])} for d in items],
              pages=pages)


@need_user
def sec_deposit_details(ctx, p):
    ctx.s.expire()
    d = ctx.s.q1('SELECT * FROM deposits WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    return ok(deposit_obj(ctx, d)) if d else fail('Deposit tidak ditemukan')


@need_user
def sec_balance_history(ctx, p):
    sql, args = 'SELECT * FROM mutations WHERE user_id=?', [ctx.user['id']]
    sql = filter_dates(sql, args, 'tanggal', p, 'dari_tanggal', 'ke_tanggal')
    if p.get('keterangan'):
        sql += ' AND keterangan LIKE ?'
        args.append('%' + p['keterangan'] + '%')
    if p.get('jenis') in ('debet', 'kredit'):
        sql += ' AND %s>0' % p['jenis']
    rows = ctx.s.q(sql + ' ORDER BY id DESC', args)
    items, pages = page_of(rows, p.get('page'))
    # the empty side is "0", the only text the list reads as no amount (DetailListAdapter)
    return ok([{'id': m['id'], 'debet': rp(m['debet']) if m['debet'] else '0', 'kredit': rp(m['kredit']) if m['kredit'] else '0',
                'saldo_akhir': rp(m['saldo_akhir']), 'keterangan': m['keterangan'], 'tanggal': fmt_time(m['tanggal'])}
               for m in items], pages=pages)


@need_user
def sec_account_from_qrcode(ctx, p):
    m = re.search(r'/qrcode/([^/?#]+?)(?:\.png)?$', p.get('qrcode', '')) or re.match(r'^user:(.+)$', p.get('qrcode', ''))
    u = ctx.s.q1('SELECT * FROM users WHERE username=?', (unquote(m.group(1)),)) if m else None
    if not u:
        return fail('QR code tidak dikenali')
    return ok({'username': u['username'], 'name': u['name'], 'phone': u['phone']})


def sec_transfer_menu(ctx, p):
    return ok([dict(i, icon=ctx.abs(i['icon'])) for i in ctx.s.data.get('transfer_menu', [])])


def sec_rekap_menu(ctx, p):
    return ok([dict(i, icon=ctx.abs(i['icon'])) for i in ctx.s.data.get('rekap_menu', [])])


@need_user
def sec_account_details(ctx, p):
    u = ctx.user
    prefs = ctx.s.prefs(u)
    n = ctx.s.q1("SELECT COUNT(*) c FROM transactions WHERE user_id=? AND status='success'", (u['id'],))['c']
    d = account_obj(ctx, u)
    d.update({'gender': u['gender'], 'address': u['address'], 'status': 'Aktif', 'type': 'Member', 'total_trx': n,
              'reg_date': fmt_time(u['reg_date']),
              'data': {'phone_verified': bool(u['phone_verified']), 'email_verified': bool(u['email_verified']),
                       'ktp_verified': u['ktp_status'] == 'accepted', 'otp': bool(prefs['otp']),
                       'login_notify': bool(prefs['login_notify']),
                       'order_verify_password': bool(prefs['order_verify_password'])}})
    return ok(d)


def sec_account_menu(ctx, p):
    return ok(ctx.s.data.get('account_menu', []))


@need_user
def sec_preferences(ctx, p):
    u = ctx.user
    if p.get('action') == 'set':
        key, value = p.get('key', ''), p.get('value', '')
        if key not in DEFAULT_PREFS:
            return fail('Pengaturan tidak dikenal: ' + key)
        if key in ('use_pin_trx', 'use_pin_app'):
            if u['pin'] is None:
                return fail('Buat PIN terlebih dahulu')
            # the app asks the PIN for the transaction-PIN switch only; the app-PIN switch is sent without one
            if key == 'use_pin_trx' and not check_pw(u['pin'], p.get('pin') or ctx.f('pin')):
                return fail('PIN salah')
        val = value if key == 'otp_source' else value in ('true', '1', 'on')
        ctx.s.set_pref(u, key, val)
        return ok(message='Pengaturan disimpan')
    prefs = ctx.s.prefs(u)
    return ok({'use_pin_trx': bool(prefs['use_pin_trx']), 'use_pin_app': bool(prefs['use_pin_app']),
               'pin_exists': u['pin'] is not None, 'login_notify': bool(prefs['login_notify']),
               'email_trx': bool(prefs['email_trx']), 'otp': bool(prefs['otp']), 'otp_source': prefs['otp_source']})


@need_user
def sec_notifications(ctx, p):
    sql, args = 'SELECT * FROM notifications WHERE user_id=?', [ctx.user['id']]
    st = to_int(p.get('status'), 0)
    if st == 1:
        sql += ' AND is_read=0'
    # 2 is what the inbox (InfoActivity) asks for: read and unread alike, as its mark-all-read action implies
    rows = ctx.s.q(sql + ' ORDER BY id DESC', args)
    items, pages = page_of(rows, p.get('page'))
    return ok([{'id': n['id'], 'title': n['title'], 'message': n['message'], 'link': n['link'],
                'is_already_read': bool(n['is_read']), 'is_feedback': False, 'is_for_admin': False,
                'date': fmt_time(n['created'])} for n in items], pages=pages)


def sec_faqs(ctx, p):
    return ok(ctx.s.data.get('faqs', []))


def sec_tos(ctx, p):
    return {'content': ctx.s.data.get('tos', '')}


def sec_privacy_policy(ctx, p):
    return {'content': ctx.s.data.get('privacy_policy', '')}


@need_user
def sec_send_money(ctx, p):
    sm, banks = ctx.s.data['send_money'], ctx.s.data['banks']
    action = p.get('action', 'get')
    u = ctx.user
    if action == 'get':
        return ok({'min': sm['min'], 'max': sm['max'], 'fee': sm['fee'], 'banks': banks,
                   'branches': {}, 'amount_limit': sm['max'], 'account_limit': 10, 'operational_time': {},
                   'info': {'tos': {}, 'powered': {'title': 'Transfer bank', 'image': ctx.abs('/assets/payments/bank_transfer.png')}}})
    if action == 'history':
        sql, args = 'SELECT * FROM transfers WHERE user_id=?', [u['id']]
        if p.get('id'):
            sql += ' AND id=?'
            args.append(to_int(p['id']))
        sql = filter_dates(sql, args, 'created', p, 'from_date', 'to_date')
        if p.get('account_number'):
            sql += ' AND account_number=?'
            args.append(p['account_number'])
        items, pages = page_of(ctx.s.q(sql + ' ORDER BY id DESC', args), p.get('page'))
        return ok([{'id': t['id'], 'uid': 'SM%06d' % t['id'], 'amount': t['amount'], 'amount_str': rp(t['amount']),
                    'bank_code': t['bank_code'], 'bank_name': banks.get(t['bank_code'], {}).get('name', t['bank_code']),
                    'branch_code': t['branch_code'], 'branch_city': '', 'account_number': t['account_number'],
                    'account_name': t['account_name'], 'keterangan': t['remark'], 'fee': t['fee'], 'fee_str': rp(t['fee']),
                    'receipt': 'SM%06d' % t['id'], 'status': t['status'], 'date': fmt_time(t['created']),
                    'short_time': datetime.datetime.fromtimestamp(t['created']).strftime('%H:%M')} for t in items],
                  pages=pages)
    bank = banks.get(p.get('bank', ''))
    amount = to_int(p.get('amount'))
    acct = digits(p.get('account_number'))
    if not bank:
        return fail('Bank tidak dikenal')
    if len(acct) < 6:
        return fail('Nomor rekening tidak valid')
    if amount < sm['min'] or amount > sm['max']:
        return fail('Jumlah harus antara %s dan %s' % (rp(sm['min']), rp(sm['max'])))
    name = 'PENERIMA ' + acct[-4:]
    if action == 'check':
        return ok({'account_name': name})
    if action == 'send':
        if u['pin'] is not None and not check_pw(u['pin'], ctx.f('pin')):
            return fail('PIN salah')
        fee = bank['fee'] + sm['fee']  # what the confirmation shows: the bank's fee plus the base fee
        if u['balance'] < amount + fee:
            return fail('Saldo tidak cukup')
        tid = ctx.s.x('INSERT INTO transfers (user_id, amount, fee, bank_code, branch_code, account_number, account_name, '
                      'remark, status, created) VALUES (?,?,?,?,?,?,?,?,?,?)',
                      (u['id'], amount, fee, p.get('bank'), p.get('branch', ''), acct, name, p.get('remark', ''), 'DONE', now()))
        ctx.s.mutate(u['id'], -(amount + fee), 'Kirim uang #%d ke %s %s' % (tid, bank['name'], acct), 'send_money')
        ctx.user = ctx.s.user(u['id'])
        return ok({'id': tid})
    return fail('Aksi tidak dikenal: ' + action)


@need_user
def sec_cashout_terms(ctx, p):
    c = ctx.s.data['cashout']
    return ok({'enable': c['enable'], 'min': c['min'], 'max': c['max'], 'fee': c['fee'], 'multiples': c['multiples'],
               'message': '' if c['enable'] else 'Tarik tunai tidak tersedia'})


SECTIONS = {
    'products': sec_products, 'main_page': sec_main_page, 'regional': sec_regional,
    'product_layout': sec_product_layout, 'payments': sec_payments, 'show_hide_image': sec_show_hide_image,
    'config': sec_config, 'bottom_menu': sec_bottom_menu, 'top_menu_v2': sec_top_menu_v2, 'banner': sec_banner,
    'app_config': sec_app_config, 'custom_payments': sec_custom_payments, 'splash_screen': sec_splash_screen,
    'navigation_menu': sec_navigation_menu, 'print_logo': sec_print_logo, 'account': sec_account,
    'balance': sec_balance, 'point': sec_point, 'total_pending_trx': sec_total_pending_trx,
    'unread_notification_count': sec_unread_notification_count, 'vouchers_by_id': sec_vouchers_by_id,
    'vouchers': sec_vouchers, 'validators': sec_validators, 'product_details': sec_product_details,
    'voucher_reviews': sec_voucher_reviews, 'voucher_transactions': sec_voucher_transactions,
    'transactions': sec_transactions, 'transaction_details': sec_transaction_details,
    'transaction_help': sec_transaction_help, 'testimonial': sec_testimonial, 'deposit_terms': sec_deposit_terms,
    'deposit_history': sec_deposit_history, 'deposit_details': sec_deposit_details,
    'balance_history': sec_balance_history, 'account_from_qrcode': sec_account_from_qrcode,
    'transfer_menu': sec_transfer_menu, 'rekap_menu': sec_rekap_menu, 'account_details': sec_account_details,
    'account_menu': sec_account_menu, 'preferences': sec_preferences, 'notifications': sec_notifications,
    'faqs': sec_faqs, 'tos': sec_tos, 'privacy_policy': sec_privacy_policy, 'send_money': sec_send_money,
    'cashout_terms': sec_cashout_terms,
}


CASHOUT_STATUS = {'pending': 'proses', 'success': 'sukses', 'failed': 'gagal', 'expired': 'kadaluarsa'}  # as CashOutDetailsActivity reads them


def cashout_obj(ctx, c):
    return {'id': c['id'], 'amount': c['amount'], 'fee': c['fee'], 'payment_code': c['payment_code'],
            'qrcode_url': ctx.abs('/qrcode/cashout-%s.png' % c['payment_code']), 'status': CASHOUT_STATUS[c['status']],
            'info': 'Tunjukkan kode pembayaran di outlet.' if c['status'] == 'pending' else '',
            'name': c['name'], 'phone': c['phone'], 'outlet': {'name': 'Outlet Mitra', 'logo': ctx.abs('/assets/outlet.png')},
            'date': fmt_time(c['created']), 'expired': fmt_time(c['expires'])}


CASHOUT_TEMPLATE = {'head': [['Tanggal', '{DATE}'], ['ID', '{ID}']],
                    'body': [['Nama', '{CUSTOMER_NAME}'], ['No. HP', '{CUSTOMER_PHONE}'], ['Kode Bayar', '{PAYMENT_CODE}'],
                             ['Berlaku s/d', '{EXPIRED_DATE}'], ['Jumlah', '{AMOUNT}'], ['Biaya', '{FEE}']],
                    'foot': ['Total', '{TOTAL_AMOUNT}']}


@need_user
def sec_cashout(ctx, p):
    s, u, c = ctx.s, ctx.user, ctx.s.data['cashout']
    amount, name, phone = to_int(digits(p.get('amount'))), (p.get('name') or '').strip(), digits(p.get('phone'))
    if not c['enable']:
        return fail('Tarik tunai tidak tersedia')
    if amount < c['min'] or amount > c['max'] or amount % c['multiples']:
        return fail('Jumlah harus %s - %s, kelipatan %s' % (rp(c['min']), rp(c['max']), rp(c['multiples'])))
    if len(name) < 3 or len(phone) < 9:
        return fail('Nama dan nomor HP penerima wajib diisi')
    if u['pin'] is not None and not check_pw(u['pin'], p.get('pin') or ctx.f('pin')):
        return fail('PIN salah')
    if u['balance'] < amount + c['fee']:
        return fail('Saldo tidak cukup')
    t = now()
    cid = s.x('INSERT INTO cashouts (user_id, amount, fee, name, phone, payment_code, status, created, expires) '
              'VALUES (?,?,?,?,?,?,?,?,?)', (u['id'], amount, c['fee'], name, phone, '', 'pending', t, t + 86400))
    code = '%012d' % (int(hashlib.sha1(('%d:%d' % (cid, t)).encode()).hexdigest(), 16) % 10 ** 12)
    s.x('UPDATE cashouts SET payment_code=? WHERE id=?', (code, cid))
    s.mutate(u['id'], -(amount + c['fee']), 'Tarik tunai #%d a.n. %s' % (cid, name), 'cashout')
    s.send_out('sms', phone, 'Kode tarik tunai %s sebesar %s' % (code, rp(amount)), code=code, purpose='cashout')
    ctx.user = s.user(u['id'])
    return ok(cashout_obj(ctx, s.q1('SELECT * FROM cashouts WHERE id=?', (cid,))))


@need_user
def sec_cashout_history(ctx, p):
    ctx.s.expire()
    sql, args = 'SELECT * FROM cashouts WHERE user_id=?', [ctx.user['id']]
    sql = filter_dates(sql, args, 'created', p, 'dari_tanggal', 'ke_tanggal')
    items, pages = page_of(ctx.s.q(sql + ' ORDER BY id DESC', args), p.get('page'))
    return ok([cashout_obj(ctx, c) for c in items], pages=pages, template=CASHOUT_TEMPLATE)


@need_user
def sec_cashout_details(ctx, p):
    ctx.s.expire()
    c = ctx.s.q1('SELECT * FROM cashouts WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    return ok(cashout_obj(ctx, c), template=CASHOUT_TEMPLATE) if c else fail('Data tidak ditemukan')


def crc16(data):
    crc = 0xFFFF
    for ch in data.encode():
        crc ^= ch << 8
        for _ in range(8):
            crc = ((crc << 1) ^ 0x1021) if crc & 0x8000 else crc << 1
            crc &= 0xFFFF
    return '%04X' % crc


def qris_string(u, amount=0):
    """EMVCo merchant-presented QR payload (static when amount is 0), with its CRC."""
    def tlv(tag, val):
        return '%s%02d%s' % (tag, len(val), val)
    merchant = tlv('00', 'ID.LOCAL.STUB') + tlv('01', '9360000%012d' % u['id']) + tlv('02', 'STUB%08d' % u['id'])
    body = (tlv('00', '01') + tlv('01', '12' if amount else '11') + tlv('26', merchant) + tlv('52', '5999')
            + tlv('53', '360') + (tlv('54', str(amount)) if amount else '') + tlv('58', 'ID')
            + tlv('59', (u['name'] or u['username'])[:25]) + tlv('60', 'JAKARTA') + '6304')
    return body + crc16(body)


def qris_terms(ctx):
    q = ctx.s.data.get('qris', {})
    return q.get('min', 1000), q.get('max', 10000000), q.get('fee_percent', 0.7)


@need_user
def sec_qris_menu(ctx, p):
    return ok({'info': ['QRIS', '<p>Terima pembayaran QRIS; dana masuk ke saldo QRIS.</p>'],
               'menu': [{'icon': ctx.abs('/assets/menu/qris.png'), 'title': 'Riwayat QRIS', 'description': 'Mutasi saldo QRIS',
                         'url': '/akun/qris/mutasi'},
                        {'icon': ctx.abs('/assets/menu/withdraw.png'), 'title': 'Tarik Saldo QRIS',
                         'description': 'Pindahkan ke saldo akun', 'url': '/akun/qris/tarik-dana'}],
               'download': ctx.abs('/qrcode/qris-%d.png' % ctx.user['id']), 'options_menu': []})


@need_user
def sec_qris_history(ctx, p):
    sql, args = 'SELECT * FROM qris_mutations WHERE user_id=?', [ctx.user['id']]
    sql = filter_dates(sql, args, 'tanggal', p, 'dari_tanggal', 'ke_tanggal')
    if p.get('jenis') in ('debet', 'kredit'):
        sql += ' AND %s>0' % p['jenis']
    items, pages = page_of(ctx.s.q(sql + ' ORDER BY id DESC', args), p.get('page'))
    return ok([{'id': m['id'], 'debet': rp(m['debet']) if m['debet'] else '', 'kredit': rp(m['kredit']) if m['kredit'] else '',
                'saldo_akhir': rp(m['saldo_akhir']), 'keterangan': m['keterangan'], 'tanggal': fmt_time(m['tanggal']),
                'fee': rp(m['fee']), 'brand': {'name': 'QRIS', 'logo': ctx.abs('/assets/payments/qris.png')}}
               for m in items], pages=pages)


@need_user
def sec_qris_details(ctx, p):
    m = ctx.s.q1('SELECT * FROM qris_mutations WHERE id=? AND user_id=?', (to_int(p.get('id')), ctx.user['id']))
    if not m:
        return fail('Data tidak ditemukan')
    qp = ctx.s.q1('SELECT * FROM qris_payments WHERE id=?', (m['payment_id'],))
    gross = qp['amount'] if qp else m['kredit'] + m['fee']
    return ok({'id': m['id'], 'icon': ctx.abs('/assets/payments/qris.png'), 'issuer_ref': 'ISS%010d' % m['id'],
               'brand_name': 'QRIS', 'buyer_ref': (qp['payer'] if qp else '') or '-', 'amount': rp(gross),
               'amount_nett': rp(m['kredit'] or m['debet']), 'fee': rp(m['fee']),
               'type': 'Kredit' if m['kredit'] else 'Debet', 'date': fmt_time(m['tanggal']),
               'mid': 'STUB%08d' % ctx.user['id'], 'nmid': 'ID%013d' % ctx.user['id'],
               'mpan': '9360000%012d' % ctx.user['id'], 'cpan': ''})


@need_user
def sec_qris_withdraw_terms(ctx, p):
    mn, mx, _ = qris_terms(ctx)
    return ok({'message': '', 'is_enabled': True, 'min': mn, 'max': mx})


@need_user
def sec_qris_withdraw(ctx, p):
    mn, mx, _ = qris_terms(ctx)
    u, amount = ctx.user, to_int(digits(p.get('amount')))
    if amount < mn or amount > mx:
        return fail('Jumlah harus antara %s dan %s' % (rp(mn), rp(mx)))
    if u['qris_balance'] < amount:
        return fail('Saldo QRIS tidak cukup')
    ctx.s.qris_mutate(u['id'], -amount, 'Tarik ke saldo akun')
    ctx.s.mutate(u['id'], amount, 'Tarik saldo QRIS', 'qris_withdraw')
    ctx.user = ctx.s.user(u['id'])
    return ok(message='Saldo QRIS %s dipindahkan ke saldo akun' % rp(amount))


@need_user
def sec_qris_merchant_terms(ctx, p):
    mn, mx, _ = qris_terms(ctx)
    return ok({'qris_data': qris_string(ctx.user), 'info': '', 'enable': True, 'min': mn, 'max': mx, 'message': ''})


def make_qris_charge(kind):
    @need_user
    def charge(ctx, p):
        mn, mx, pct = qris_terms(ctx)
        amount = to_int(digits(p.get('amount')))
        if amount < mn or amount > mx:
            return fail('Jumlah harus antara %s dan %s' % (rp(mn), rp(mx)))
        t = now()
        fee = int(round(amount * pct / 100))
        qid = ctx.s.x('INSERT INTO qris_payments (user_id, kind, amount, fee, status, created, expires) VALUES (?,?,?,?,?,?,?)',
                      (ctx.user['id'], kind, amount, fee, 'pending', t, t + 900))
        return ok(qris_obj(ctx, ctx.s.q1('SELECT * FROM qris_payments WHERE id=?', (qid,))))
    return charge


def qris_obj(ctx, q):
    return {'id': q['id'], 'amount': q['amount'], 'fee': q['fee'], 'payment_code': qris_string(ctx.s.user(q['user_id']), q['amount']),
            'qrcode_url': ctx.abs('/qrcode/qris-pay-%d.png' % q['id']), 'status': q['status'], 'info': '',
            'date': fmt_time(q['created']), 'expired': str(q['expires'])}


@need_user
def sec_qris_ajaib_terms(ctx, p):
    mn, mx, _ = qris_terms(ctx)
    return ok({'enable': True, 'min': mn, 'max': mx, 'message': ''})


@need_user
def sec_qris_ajaib_history(ctx, p):
    ctx.s.expire()
    sql, args = "SELECT * FROM qris_payments WHERE user_id=? AND kind='ajaib'", [ctx.user['id']]
    sql = filter_dates(sql, args, 'created', p, 'dari_tanggal', 'ke_tanggal')
    items, pages = page_of(ctx.s.q(sql + ' ORDER BY id DESC', args), p.get('page'))
    return ok([qris_obj(ctx, q) for q in items], pages=pages)


@need_user
def sec_rekap_trx(ctx, p):
    sql, args = "SELECT * FROM transactions WHERE user_id=? AND status='success'", [ctx.user['id']]
    sql = filter_dates(sql, args, 'created', p, 'from_date', 'to_date')
    if p.get('unsettled_only') == '1':
        sql += ' AND selling_price=0'
    rows = ctx.s.q(sql + ' ORDER BY id DESC', args)
    items, pages = page_of(rows, p.get('page'))
    tot_price = sum(r['total'] for r in rows)
    tot_sell = sum(r['selling_price'] or r['total'] for r in rows)
    return ok([{'id': r['id'], 'voucher': {'id': r['voucher_id'], 'kode': ctx.s.vouchers.get(r['voucher_id'], {}).get('code', ''),
                                           'keterangan': ctx.s.vouchers.get(r['voucher_id'], {}).get('name', '')},
                'tanggal': fmt_time(r['created']), 'harga_beli': r['total'], 'harga_jual': r['selling_price'] or r['total'],
                'laba': (r['selling_price'] or r['total']) - r['total'], 'is_ppob': False} for r in items],
              pages=pages, total=len(rows),
              summary={'from_date': p.get('from_date', ''), 'to_date': p.get('to_date', ''),
                       'unsettled_only': p.get('unsettled_only') == '1', 'total_balance_usage': tot_price,
                       'total_price': tot_sell, 'total_income': tot_sell - tot_price,
                       'set_url': ctx.abs('/api/apps-api/set'), 'download_url': ''})


def courier_cost(courier, qty):
    return courier['base'] + courier['per_kg'] * qty


def sec_shipping_costs(ctx, p):
    qty = max(1, to_int(p.get('quantity'), 1))
    v = ctx.s.vouchers.get(to_int(p.get('voucher_id'), -1), {'price': 0})
    if not p.get('city_id'):
        return fail('Kota tujuan wajib diisi')
    costs = [(c, courier_cost(c, qty)) for c in ctx.s.data.get('shipping_couriers', [])]
    return ok([{'id': c['id'], 'name': c['name'], 'cost': cost, 'cost_str': rp(cost), 'etd': c['etd'],
                'payment_amount': v['price'] * qty + cost, 'payment_amount_str': rp(v['price'] * qty + cost)}
               for c, cost in costs])


def blog_post_obj(ctx, b):
    return {'id': b['id'], 'title': b['title'], 'content': b['content'], 'slug': b['slug'], 'author': b['author'],
            'thumbnail': b.get('thumbnail', ''), 'category': [str(c) for c in b.get('category', [])],
            'total_comments': 0, 'date': b['date']}


def find_blog_post(ctx, p):
    """The post named by slug or id, or None."""
    for b in ctx.s.data.get('blog_posts', []):
        if (p.get('slug') and b['slug'] == p.get('slug')) or (p.get('id') and b['id'] == to_int(p.get('id'), -1)):
            return b
    return None


def sec_blog_category(ctx, p):
    posts = ctx.s.data.get('blog_posts', [])
    return ok([dict(c, total_posts=sum(1 for b in posts if c['id'] in b.get('category', [])))
               for c in ctx.s.data.get('blog_categories', [])])


def sec_blog(ctx, p):
    """A page of posts, newest first; with slug or id, the list of that one post."""
    if p.get('slug') or p.get('id'):
        b = find_blog_post(ctx, p)
        return ok([blog_post_obj(ctx, b)], pages=1) if b else fail('Artikel tidak ditemukan')
    posts = sorted(ctx.s.data.get('blog_posts', []), key=lambda b: b['date'], reverse=True)
    items, pages = page_of(posts, p.get('page'))
    return ok([blog_post_obj(ctx, b) for b in items], pages=pages)


def sec_blog_post(ctx, p):
    b = find_blog_post(ctx, p)
    return ok({'id': b['id'], 'title': b['title'], 'author': b['author'], 'date': b['date']}) if b \
        else fail('Artikel tidak ditemukan')


def sec_payment_group(ctx, p):
    """The deposit's payment methods grouped by name: {group: [{id, name, summary, enable}]}, as the picker reads it."""
    groups = {}
    for pid in ctx.s.data['deposit']['payments']:
        pay = ctx.s.payments[pid]
        groups.setdefault(pay['name'], []).append({'id': pay['id'], 'name': pay['name'], 'summary': '',
                                                   'enable': not pay['disabled']})
    return ok(groups)


@need_user
def sec_favorite_contacts(ctx, p):
    s, u = ctx.s, ctx.user
    saved = []
    try:
        backup = json.loads(p.get('backup') or '[]')
        deleted = json.loads(p.get('deleted') or '[]')
    except ValueError:
        return fail('Data kontak tidak valid')
    for c in backup:
        number = digits(c.get('nb'))
        if not number:
            continue
        row = s.q1('SELECT id FROM contacts WHERE user_id=? AND number=?', (u['id'], number))
        cid = row['id'] if row else s.x('INSERT INTO contacts (user_id, name, number, date_added) VALUES (?,?,?,?)',
                                        (u['id'], str(c.get('nm') or number), number, to_int(c.get('dt'), now())))
        saved.append({'id': cid, 'uid': str(c.get('id'))})
    for cid in deleted:
        s.x('DELETE FROM contacts WHERE id=? AND user_id=?', (to_int(cid), u['id']))
    sql, args = 'SELECT * FROM contacts WHERE user_id=?', [u['id']]
    if p.get('search'):
        sql += ' AND (name LIKE ? OR number LIKE ?)'
        args += ['%' + p['search'] + '%'] * 2
    items, pages = page_of(s.q(sql + ' ORDER BY date_added DESC, id DESC', args), p.get('page'))
    out = ok([{'uid': str(c['id']), 'id': c['id'], 'name': c['name'], 'number': c['number'],
               'date_added': c['date_added']} for c in items], pages=pages)
    if p.get('backup'):
        out['backup'] = saved
    return out


QRIS_FIELDS = ('kategori', 'nama_toko', 'nama_lengkap', 'jenis_kelamin', 'nik', 'kriteria', 'provinsi', 'kota',
               'kecamatan', 'kelurahan', 'kode_pos', 'rt', 'rw', 'nama_jalan', 'alamat')
QRIS_OPTIONS = {'category_options': ['Makanan & Minuman', 'Toko Kelontong', 'Jasa', 'Lainnya'],
                'gender_options': ['Laki-laki', 'Perempuan'],
                'criteria_options': ['Usaha Mikro', 'Usaha Kecil', 'Usaha Menengah', 'Usaha Besar']}


@need_user
def sec_qris_register_terms(ctx, p):
    m = ctx.s.q1('SELECT * FROM merchants WHERE user_id=?', (ctx.user['id'],))
    r = dict(QRIS_OPTIONS, is_enabled=True, disabled_message='', info='', tos=ctx.s.data.get('tos', ''),
             province_options=[{'id': x['id'], 'name': x['name']} for x in ctx.s.data['regions']])
    if m:
        st = ctx.s.q1("SELECT status FROM verifs WHERE user_id=? AND type='ktp'", (ctx.user['id'],))
        editable = not st or st['status'] != 'accepted'
        r['edit'] = {'is_enabled': editable, 'disabled_message': '' if editable else 'Data sudah diverifikasi',
                     'data': json.loads(m['data']), 'source': m['source']}
    return ok(r)


@need_user
def sec_qris_register(ctx, p):
    missing = [f for f in ('kategori', 'nama_toko', 'nama_lengkap', 'jenis_kelamin', 'nik', 'kriteria', 'provinsi',
                           'kota', 'kecamatan', 'kelurahan', 'alamat') if not (p.get(f) or '').strip()]
    if missing:
        return fail('Lengkapi data: ' + ', '.join(missing))
    if not re.match(r'^\d{16}$', p.get('nik', '')):
        return fail('NIK harus 16 angka')
    data = {f: p.get(f, '') for f in QRIS_FIELDS}
    ctx.s.x('INSERT OR REPLACE INTO merchants (user_id, source, data, created) VALUES (?,?,?,?)',
            (ctx.user['id'], p.get('source', 'qris'), json.dumps(data), now()))
    return ok(message='Data pendaftaran QRIS tersimpan. Lanjutkan verifikasi foto.', url='/akun/qris/verifikasi')


@need_user
def sec_qris_verification(ctx, p):
    s, u = ctx.s, ctx.user
    if p.get('action') == 'upload':
        typ = p.get('type', '')
        if typ not in ('ktp', 'selfi', 'konter'):
            return fail('Jenis foto tidak dikenal')
        size = sum(len(f['data']) for f in ctx.files)
        if not size:
            return fail('Foto wajib diunggah')
        s.x('INSERT OR REPLACE INTO verifs (user_id, type, status, message, size, created) VALUES (?,?,?,?,?,?)',
            (u['id'], typ, 'moderated', 'Menunggu moderasi', size, now()))
        return ok(message='Foto terkirim, menunggu moderasi')
    rows = {r['type']: r for r in s.q('SELECT * FROM verifs WHERE user_id=?', (u['id'],))}
    registered = s.q1('SELECT 1 FROM merchants WHERE user_id=?', (u['id'],)) is not None
    status = {}
    for typ in ('ktp', 'selfi', 'konter'):
        r = rows.get(typ)
        status[typ] = {'enable': registered and (r is None or r['status'] == 'rejected'),
                       'status': r['status'] if r else '', 'message': r['message'] if r else 'Belum diunggah'}
    return ok({'info': '' if registered else 'Daftarkan data usaha terlebih dahulu.', 'status': status})


SECTIONS.update({
    'favorite_contacts': sec_favorite_contacts, 'qris_register_terms': sec_qris_register_terms,
    'qris_register': sec_qris_register, 'qris_verification': sec_qris_verification,
    'cashout': sec_cashout, 'cashout_history': sec_cashout_history, 'cashout_details': sec_cashout_details,
    'qris_menu': sec_qris_menu, 'qris_history': sec_qris_history, 'qris_details': sec_qris_details,
    'qris_withdraw_terms': sec_qris_withdraw_terms, 'qris_withdraw': sec_qris_withdraw,
    'qris_merchant_terms': sec_qris_merchant_terms, 'qris_merchant': make_qris_charge('merchant'),
    'qris_ajaib_terms': sec_qris_ajaib_terms, 'qris_ajaib': make_qris_charge('ajaib'),
    'qris_ajaib_history': sec_qris_ajaib_history, 'rekap_trx': sec_rekap_trx, 'shipping_costs': sec_shipping_costs,
    'blog_category': sec_blog_category, 'blog': sec_blog, 'blog_post': sec_blog_post, 'payment_group': sec_payment_group,
})


# ----------------------------------------------------------------------------------------------- e-wallet (madera_*)
# One e-wallet per user (made on first use, empty) with its own balance; every movement is a row of madera_trx:
# kind topup (app balance -> e-wallet), ok_topup (e-wallet -> app balance), transfer (bank transfer), qris (QRIS
# payment). Limits come from config mpt_terms / mpo_terms / mpq_terms, the transfer's from send_money and banks.

MADERA_SCHEMA = """
CREATE TABLE IF NOT EXISTS madera_accounts (user_id INTEGER PRIMARY KEY, balance INTEGER DEFAULT 0, created INTEGER);
CREATE TABLE IF NOT EXISTS madera_trx (id INTEGER PRIMARY KEY, user_id INTEGER, kind TEXT, uid TEXT, amount INTEGER,
  fee INTEGER DEFAULT 0, delta INTEGER, balance_after INTEGER, status TEXT, bank TEXT DEFAULT '',
  account_number TEXT DEFAULT '', account_name TEXT DEFAULT '', merchant TEXT DEFAULT '', created INTEGER);
"""
MADERA_STATUS = {'berhasil': 'Berhasil', 'dalam_proses': 'Dalam Proses', 'gagal': 'Gagal'}
MADERA_KIND = {'topup': 'Topup Saldo Dompet', 'ok_topup': 'Isi Saldo Akun', 'transfer': 'Transfer Bank',
               'qris': 'Pembayaran QRIS', 'order': 'Pembelian'}


def madera_wallet(ctx):
    """The user's e-wallet row (made on first use)."""
    s = ctx.s
    s.db.execute('INSERT OR IGNORE INTO madera_accounts (user_id, balance, created) VALUES (?,?,?)',
                 (ctx.user['id'], 0, now()))
    s.db.commit()
    return s.q1('SELECT * FROM madera_accounts WHERE user_id=?', (ctx.user['id'],))


def madera_limits(ctx, key):
    t = ctx.s.data['config'].get(key, {})
    return t.get('min', 1000), t.get('max', 2500000)


def madera_move(ctx, kind, amount, fee, prefix, **extra):
    """Books a movement of the e-wallet (delta = signed change) and returns the new row."""
    s, uid = ctx.s, ctx.user['id']
    delta = amount if kind == 'topup' else -(amount + fee)
    bal = madera_wallet(ctx)['balance'] + delta
    s.db.execute('UPDATE madera_accounts SET balance=? WHERE user_id=?', (bal, uid))
    cols = ['user_id', 'kind', 'uid', 'amount', 'fee', 'delta', 'balance_after', 'status', 'created'] + list(extra)
    vals = [uid, kind, '', amount, fee, delta, bal, 'berhasil', now()] + list(extra.values())
    tid = s.x('INSERT INTO madera_trx (%s) VALUES (%s)' % (', '.join(cols), ','.join('?' * len(cols))), vals)
    s.x('UPDATE madera_trx SET uid=? WHERE id=?', ('%s%08d' % (prefix, tid), tid))
    return s.q1('SELECT * FROM madera_trx WHERE id=?', (tid,))


def madera_tx(ctx, t):
    """E-wallet Tx (server-api.md section 2)."""
    return {'id': t['id'], 'uid': t['uid'], 'icon': ctx.abs('/assets/payments/bank_transfer.png'), 'type': MADERA_KIND[t['kind']],
            'source': 'Saldo Akun' if t['kind'] == 'topup' else 'Dompet', 'bank_name': t['bank'] or 'Dompet',
            'account_name': t['account_name'] or ctx.user['name'], 'amount': rp(t['amount']), 'fee': rp(t['fee']),
            'total': rp(t['amount'] + t['fee']), 'status': t['status'], 'status_message': MADERA_STATUS[t['status']],
            'description': MADERA_KIND[t['kind']], 'date': fmt_time(t['created']), 'date2': fmt_time(t['created']),
            'rrn': t['uid']}


def madera_templates(title):
    body = [['ID', '{UID}'], ['Jenis', '{TYPE}'], ['Nama', '{ACCOUNT_NAME}'], ['Jumlah', '{AMOUNT}'], ['Biaya', '{FEE}']]
    return {st: {'toolbar': {'title': title}, 'header': {'date': '{DATE}', 'title': 'Topup ' + text, 'sub_title': '{STATUS_MESSAGE}'},
                 'content': {'body': body, 'foot': ['Total', '{TOTAL}']}} for st, text in MADERA_STATUS.items()}


def madera_history(ctx, p, kind, title):
    madera_wallet(ctx)
    sql, args = 'SELECT * FROM madera_trx WHERE user_id=? AND kind=?', [ctx.user['id'], kind]
    sql = filter_dates(sql, args, 'created', p, 'dari_tanggal', 'ke_tanggal')
    status = (p.get('status') or '').strip().lower().replace(' ', '_')
    if status in MADERA_STATUS:
        sql += ' AND status=?'
        args.append(status)
    if digits(p.get('nominal')):
        sql += ' AND amount=?'
        args.append(to_int(digits(p.get('nominal'))))
    items, pages = page_of(ctx.s.q(sql + ' ORDER BY id DESC', args), p.get('page'))
    return ok([madera_tx(ctx, t) for t in items], lpp=LPP, pages=pages, templates=madera_templates(title))


def madera_by_uid(ctx, kind, p):
    """The user's e-wallet movement of this kind whose uid is p['id'], or None."""
    madera_wallet(ctx)
    return ctx.s.q1('SELECT * FROM madera_trx WHERE user_id=? AND kind=? AND uid=? COLLATE NOCASE',
                    (ctx.user['id'], kind, str(p.get('id', ''))))


def madera_details(ctx, p, kind, title):
    madera_wallet(ctx)
    key = str(p.get('id', ''))
    t = ctx.s.q1('SELECT * FROM madera_trx WHERE user_id=? AND kind=? AND (id=? OR uid=? COLLATE NOCASE)',
                 (ctx.user['id'], kind, to_int(key, -1), key))
    return ok(madera_tx(ctx, t), templates=madera_templates(title)) if t else fail('Transaksi tidak ditemukan')


@need_user
def sec_madera_account(ctx, p):
    w = madera_wallet(ctx)
    return ok({'balance': w['balance'], 'balance_str': rp(w['balance'])})


@need_user
def sec_madera_profile(ctx, p):
    w = madera_wallet(ctx)
    icon = ctx.abs('/assets/menu/wallet.png')
    return ok({'head': [ctx.user['name'], rp(w['balance'])],
               'menu': [{'title': 'Akun', 'description': 'Data akun dompet',
                         'contents': [{'label': 'Info Akun', 'url': 'account-info', 'icon': icon},
                                      {'label': 'Ganti PIN', 'url': 'change-pin', 'icon': icon},
                                      {'label': 'Riwayat Transaksi', 'url': 'transactions', 'icon': icon}]},
                        {'title': 'Layanan', 'contents': [
                            {'label': 'Topup Dompet', 'url': '/in-app/madera/topup', 'icon': icon},
                            {'label': 'Isi Saldo Akun', 'url': '/akun/nobu/topup_nominal', 'icon': icon},
                            {'label': 'Transfer Bank', 'url': '/in-app/madera/transfer', 'icon': icon},
                            {'label': 'Bayar QRIS', 'url': '/in-app/madera/scan-qris', 'icon': icon},
                            {'label': 'Mutasi', 'url': '/akun/nobu/histori', 'icon': icon}]}]})


@need_user
def sec_madera_redirect(ctx, p):
    action = re.sub(r'[^-a-z0-9_]', '', (p.get('action') or '').lower())
    if not action:
        return fail('Halaman tidak ditemukan', title='Informasi')
    return ok(redirect_url=ctx.abs('/akun/nobu/halaman/' + action))


@need_user
def sec_madera_topup(ctx, p):
    mn, mx = madera_limits(ctx, 'mpt_terms')
    amount = to_int(digits(p.get('amount')))
    if amount < mn or amount > mx:
        return fail('Jumlah topup harus antara %s dan %s' % (rp(mn), rp(mx)))
    if ctx.user['balance'] < amount:
        return fail('Saldo akun tidak cukup')
    t = madera_move(ctx, 'topup', amount, 0, 'TM', account_name=ctx.user['name'])
    ctx.s.mutate(ctx.user['id'], -amount, 'Topup dompet %s' % t['uid'], 'madera_topup')
    return ok({'id': t['id'], 'redirect_url': ctx.abs('/akun/nobu/transfer_sukses/%d/%d' % (t['id'], t['created']))})


@need_user
def sec_madera_ok_topup(ctx, p):
    mn, mx = madera_limits(ctx, 'mpo_terms')
    amount = to_int(digits(p.get('amount')))
    if amount < mn or amount > mx:
        return fail('Jumlah topup harus antara %s dan %s' % (rp(mn), rp(mx)))
    if madera_wallet(ctx)['balance'] < amount:
        return fail('Saldo dompet tidak cukup')
    t = madera_move(ctx, 'ok_topup', amount, 0, 'OK', account_name=ctx.user['name'])
    ctx.s.mutate(ctx.user['id'], amount, 'Isi saldo dari dompet %s' % t['uid'], 'madera_ok_topup')
    return ok({'uid': t['uid'], 'redirect_url': ctx.abs('/akun/nobu/topup_sukses/%s/%d' % (t['uid'], t['id']))})


SECTIONS.update({
    'madera_account': sec_madera_account, 'madera_profile': sec_madera_profile, 'madera_redirect': sec_madera_redirect,
    'madera_topup': sec_madera_topup, 'madera_ok_topup': sec_madera_ok_topup,
    'madera_topup_history': need_user(lambda ctx, p: madera_history(ctx, p, 'topup', 'Topup Dompet')),
    'madera_topup_details': need_user(lambda ctx, p: madera_details(ctx, p, 'topup', 'Topup Dompet')),
    'madera_ok_topup_history': need_user(lambda ctx, p: madera_history(ctx, p, 'ok_topup', 'Isi Saldo Akun')),
    'madera_ok_topup_details': need_user(lambda ctx, p: madera_details(ctx, p, 'ok_topup', 'Isi Saldo Akun')),
})


# ----------------------------------------------------------------------------------------------- card top-up (etoll)
# Flazz top-up from an order, in four steps on one transaction: pre_inquiry_topup books it (waiting) for the voucher of
# config emoney_fo whose nominal x 1000 is the amount; inquiry_topup answers the card's session; topup charges the
# balance (process); update_balance, once the card is written, marks it success. The card vendor's host is played here:
# its answers are digests of the request, so each step only goes on from the one before.

def etoll_code(*parts):
    return hashlib.sha1(':'.join(str(x) for x in parts).encode()).hexdigest().upper()


@need_user
def sec_etoll(ctx, p):
    s, action = ctx.s, p.get('action', '')
    u = s.user(ctx.user['id'])
    if p.get('card_type') != 'flazz':
        return fail('Jenis kartu tidak didukung')
    if action == 'pre_inquiry_topup':
        card, amount = digits(p.get('card_number')), to_int(digits(p.get('amount')))
        if len(card) != 16:
            return fail('Nomor kartu tidak valid')
        providers = [e['provider'] for e in s.data['config'].get('emoney_fo', []) if e['card'] == 'flazz']
        v = next((v for v in s.data['vouchers'] if v['provider'] in providers and v.get('status', [1])[0] == 1
                  and to_int(digits(v['name'])) * 1000 == amount), None)
        if not v:
            return fail('Nominal %s tidak tersedia' % rp(amount))
        if s.prefs(u)['use_pin_trx'] and not (u['pin'] and check_pw(u['pin'], ctx.f('pin'))):
            return fail('PIN salah')
        if u['balance'] < v['price']:
            return fail('Saldo kamu tidak cukup')
        t = now()
        tid = s.x('INSERT INTO transactions (user_id, voucher_id, customer_id, phone, quantity, price, total, payment, '
                  'status, created, expires) VALUES (?,?,?,?,?,?,?,?,?,?,?)',
                  (u['id'], v['id'], card, '', 1, v['price'], v['price'], 'balance', 'waiting', t, t + 600))
        return ok({'transaction_id': str(tid), 'atd': etoll_code('atd', tid, card)[:16],
                   'date_time': time.strftime('%Y%m%d%H%M%S', time.localtime(t)),
                   'terminal_id': 'T%07d' % u['id'], 'merchant_id': 'M%07d' % v['provider']})
    s.expire()
    tr = s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(p.get('transaction_id')), u['id']))
    session = p.get('session') or ''
    if not tr:
        return fail('Transaksi tidak ditemukan')
    if not session:
        return fail('Sesi kartu kosong')
    step = {'inquiry_topup': 'waiting', 'topup': 'waiting', 'update_balance': 'process'}.get(action)
    if step is None:
        return fail('Aksi tidak dikenal')
    if tr['status'] != step:
        return fail('Transaksi %s' % STATUS_TEXT.get(tr['status'], tr['status']).lower())
    keys = {k: etoll_code(k, action, tr['id'], session)[:16] for k in ('sm', 'x0', 'x1', 'x2', 'br')}
    if action == 'inquiry_topup':
        return ok(keys)
    if action == 'topup':
        if u['balance'] < tr['total']:
            return fail('Saldo kamu tidak cukup')
        s.mutate(u['id'], -tr['total'], 'Isi ulang Flazz %s #%d' % (tr['customer_id'], tr['id']), 'transaction')
        rn = etoll_code('rn', tr['id'], session)[:12]
        s.x("UPDATE transactions SET status='process', sn=? WHERE id=?", (rn, tr['id']))
        return ok(dict(keys, rn=rn))
    s.x("UPDATE transactions SET status='success' WHERE id=?", (tr['id'],))
    s.notify(u['id'], 'Transaksi sukses', 'Isi ulang Flazz %s berhasil.' % tr['customer_id'],
             '/akun/riwayat-transaksi/view/%d' % tr['id'])
    return ok({}, transaction_id=tr['id'])


SECTIONS['etoll'] = sec_etoll


@need_user
def sec_madera_transfer(ctx, p):
    sm, banks = ctx.s.data['send_money'], ctx.s.data['banks']
    action, w = p.get('action', 'get'), madera_wallet(ctx)
    if action == 'get':
        return ok({'info': '', 'account_balance': w['balance'], 'min': sm['min'], 'max': sm['max'], 'fee': 0, 'banks': banks})
    bank, acct, amount = banks.get(p.get('bank', '')), digits(p.get('account_number')), to_int(digits(p.get('amount')))
    if not bank:
        return fail('Bank tidak dikenal')
    if amount < sm['min'] or amount > sm['max']:
        return fail('Jumlah harus antara %s dan %s' % (rp(sm['min']), rp(sm['max'])))
    if action == 'inquiry':
        return ok({'account_name': 'INVALID_ACCOUNT_NUMBER' if len(acct) < 6 else 'PENERIMA ' + acct[-4:]})
    if action != 'send':
        return fail('Aksi tidak dikenal: ' + action)
    if len(acct) < 6:
        return fail('Nomor rekening tidak valid')
    if w['balance'] < amount + bank['fee']:
        return fail('Saldo dompet tidak cukup')
    t = madera_move(ctx, 'transfer', amount, bank['fee'], 'BF', bank=p.get('bank'), account_number=acct,
                    account_name='PENERIMA ' + acct[-4:])
    return ok({'uid': t['uid'], 'redirect_url': ctx.abs('/akun/nobu/bi_fast/' + t['uid'])})


@need_user
def sec_madera_transfer_details(ctx, p):
    t = madera_by_uid(ctx, 'transfer', p)
    if not t:
        return fail('Transaksi tidak ditemukan')
    bank = ctx.s.data['banks'].get(t['bank'], {})
    return ok({'id': t['id'], 'uid': t['uid'], 'amount': t['amount'], 'amount_str': rp(t['amount']), 'bank_code': t['bank'],
               'bank_name': bank.get('name', t['bank']), 'branch_code': '', 'branch_city': '',
               'account_number': t['account_number'], 'account_name': t['account_name'], 'keterangan': '',
               'fee': t['fee'], 'fee_str': rp(t['fee']), 'receipt': t['uid'], 'status': 'sukses',
               'date': fmt_time(t['created']), 'short_time': datetime.datetime.fromtimestamp(t['created']).strftime('%H:%M'),
               'details': {'title': 'Transfer Bank', 'head': [['Tanggal', '{date}'], ['No. Ref', '{receipt}']],
                           'body': [['Bank', '{bank_name}'], ['Rekening', '{account_number}'], ['Nama', '{account_name}'],
                                    ['Jumlah', '{amount_str}']],
                           'foot': [['Biaya', '{total_fee}']], 'total': ['Total', rp(t['amount'] + t['fee'])]},
               'print': {'header': 'Transfer Bank', 'body': [['Jumlah', '{amount_str}'], ['Rekening', '{account_number}']],
                         'footer': 'Terima kasih'}})


SECTIONS.update({'madera_transfer': sec_madera_transfer, 'madera_transfer_details': sec_madera_transfer_details})


def qris_tags(data):
    """Top-level tag -> value of an EMVCo QR payload."""
    tags, i = {}, 0
    while i + 4 <= len(data or ''):
        n = to_int(data[i + 2:i + 4], -1)
        if n < 0:
            break
        tags[data[i:i + 2]] = data[i + 4:i + 4 + n]
        i += 4 + n
    return tags


@need_user
def sec_madera_pay_qris(ctx, p):
    mn, mx = madera_limits(ctx, 'mpq_terms')
    amount = to_int(digits(p.get('amount')))
    tip = to_int(digits(p.get('tip'))) + amount * to_int(digits(p.get('tip_percent'))) // 100
    merchant = qris_tags(p.get('qris_data')).get('59', '')
    if not merchant or not p.get('merchant_id'):
        return fail('QRIS tidak valid')
    if amount < mn or amount > mx:
        return fail('Nominal pembayaran harus antara %s dan %s' % (rp(mn), rp(mx)))
    if madera_wallet(ctx)['balance'] < amount + tip:
        return fail('Saldo dompet tidak cukup')
    t = madera_move(ctx, 'qris', amount, tip, 'QP', merchant=merchant, account_number=p.get('merchant_id'))
    return ok({'uid': t['uid'], 'redirect_url': ctx.abs('/akun/nobu/qris_bayar/' + t['uid'])})


@need_user
def sec_madera_pay_qris_details(ctx, p):
    t = madera_by_uid(ctx, 'qris', p)
    if not t:
        return fail('Transaksi tidak ditemukan')
    return ok({'toolbar': {'title': 'Pembayaran QRIS'}, 'status': 'sukses',
               'head': {'status': MADERA_STATUS[t['status']], 'title': rp(t['amount'] + t['fee']), 'sub_title': fmt_time(t['created'])},
               'merchant': {'title': 'Merchant', 'name': t['merchant']},
               'details': {'title': 'Rincian', 'contents': [['ID', t['uid']], ['Merchant ID', t['account_number']],
                                                            ['Nominal', rp(t['amount'])], ['Tip', rp(t['fee'])]]}})


SECTIONS.update({'madera_pay_qris': sec_madera_pay_qris, 'madera_pay_qris_details': sec_madera_pay_qris_details})


@need_user
def sec_madera_history(ctx, p):
    madera_wallet(ctx)
    sql, args = 'SELECT * FROM madera_trx WHERE user_id=?', [ctx.user['id']]
    sql = filter_dates(sql, args, 'created', p, 'from_date', 'to_date')
    rows = ctx.s.q(sql + ' ORDER BY id DESC LIMIT 100', args)
    return ok([madera_tx(ctx, t) for t in rows], from_date=p.get('from_date') or '', to_date=p.get('to_date') or '')


SECTIONS.update({'madera_history': sec_madera_history})


# Cash withdrawal token: get_terms lists the banks (section level, as the form reads it); bank+amount books a
# 'cashout' movement whose uid is the token; madera_cashout_details reads it back by id/uid, with the token, the store
# and its deadline (MADERA_TOKEN_HOURS after booking) as guide rows.
MADERA_KIND['cashout'] = 'Tarik Tunai'
MADERA_CASHOUT_BANKS = [('ALFAMART', 'Alfamart', 2500), ('INDOMARET', 'Indomaret', 2500)]
MADERA_TOKEN_HOURS = 24


@need_user
def sec_madera_cashout(ctx, p):
    mn, mx = madera_limits(ctx, 'mco_terms')
    if (p.get('action') or '') == 'get_terms':
        banks = [{'id': i, 'name': n, 'description': 'Tarik tunai di %s' % n, 'logo': ctx.abs('/assets/payments/bank_transfer.png'),
                  'fee': f, 'amount_enabled': True, 'amount_disabled_message': ''} for i, n, f in MADERA_CASHOUT_BANKS]
        amounts = [[rp(a), a] for a in (50000, 100000, 200000, 500000) if mn <= a <= mx]
        return ok(enabled=True, banks=banks, amounts=amounts, info_message={'text': ''})
    bank = [b for b in MADERA_CASHOUT_BANKS if b[0] == p.get('bank')]
    amount = to_int(digits(p.get('amount')))
    if not bank:
        return fail('Pilih bank')
    if amount < mn or amount > mx:
        return fail('Jumlah tarik tunai harus antara %s dan %s' % (rp(mn), rp(mx)))
    if madera_wallet(ctx)['balance'] < amount + bank[0][2]:
        return fail('Saldo dompet tidak cukup')
    t = madera_move(ctx, 'cashout', amount, bank[0][2], 'CO', bank=bank[0][1], account_name=ctx.user['name'])
    return ok({'id': t['id'], 'uid': t['uid'], 'token': t['uid']})


@need_user
def sec_madera_cashout_details(ctx, p):
    r = madera_details(ctx, p, 'cashout', 'Tarik Tunai')
    if r.get('success'):
        t = ctx.s.q1('SELECT * FROM madera_trx WHERE id=?', (r['results']['id'],))
        r['results']['token'] = t['uid']
        r['results']['guide'] = {'Token': t['uid'], 'Tarik di': 'Gerai ' + t['bank'],
                                 'Berlaku sampai': fmt_time(t['created'] + MADERA_TOKEN_HOURS * 3600)}
    return r


SECTIONS.update({'madera_cashout': sec_madera_cashout, 'madera_cashout_details': sec_madera_cashout_details})


def batch(ctx, only_uid=None):
    """/api/v2/get (and qris/menu/{uid}, qris/mutasi/{uid}): one reply key per requested section name."""
    if ctx.auth_given and ctx.user is None:
        return fail('Sesi login kamu telah berakhir, silakan login ulang.')
    if only_uid is not None and (ctx.user is None or str(ctx.user['id']) != only_uid):
        return fail('Akses ditolak')
    if ctx.user is not None:
        v = verification_obj(ctx.user)
        if any(v['required'][k] and not v['verifications'][k]['verified'] for k in v['required']):
            # a required verification is missing: the app sends the user to its verification screen
            return fail('Akun kamu belum terverifikasi, silakan lakukan verifikasi.', error_code='unverified')
    req = ctx.nested.get('requests', {})
    if not isinstance(req, dict):
        req = {}
    names = []
    for k in sorted((k for k in req if k.isdigit()), key=int):
        if isinstance(req[k], str) and req[k] not in names:
            names.append(req[k])
    for k, v in req.items():
        if not k.isdigit() and k not in names:
            names.append(k)
    out = ok()
    # balances are read after the sections that may change them (send_money send, cashout, ...)
    late = ('account', 'balance')
    for name in [n for n in names if n not in late] + [n for n in names if n in late]:
        if name in late and ctx.user is not None:
            ctx.user = ctx.s.user(ctx.user['id'])
        params = req.get(name) if isinstance(req.get(name), dict) else {}
        fn = SECTIONS.get(name)
        if name == 'recaptcha_key':
            out['recaptcha_key'] = ctx.s.data.get('recaptcha_key', '')
        elif fn is None:
            out[name] = fail('Bagian "%s" belum disediakan oleh server lokal.' % name)
        elif getattr(fn, 'needs_user', False) and ctx.user is None:
            out[name] = fail('Silakan login terlebih dahulu.')
        else:
            out[name] = fn(ctx, params)
    return out


# ----------------------------------------------------------------------------------------------- endpoints

def ep_login(ctx):
    s = ctx.s
    username, password = ctx.f('username') or ctx.f('user'), ctx.f('password')
    u = s.q1('SELECT * FROM users WHERE username=? OR email=? OR phone=?', (username, username, username))
    if not u:
        return fail('Username atau password salah')
    prefs = s.prefs(u)
    pending = s.q1("SELECT * FROM codes WHERE purpose='login' AND target=? AND used=0 AND created>? ORDER BY id DESC",
                   (str(u['id']), now() - 900))
    if check_pw(u['password'], password):
        if prefs['otp']:
            # first step of a login with OTP: the code goes to the outbox, the app asks for it
            code, _ = s.new_code('login', str(u['id']))
            to = u['email'] if prefs['otp_source'] == 'email' else u['phone']
            s.send_out(prefs['otp_source'], to, 'Kode OTP login kamu: ' + code, code=code, purpose='login')
            masked = re.sub(r'(?<=.).(?=[^@]*@)', '*', to) if prefs['otp_source'] == 'email' else to[:4] + '****'
            return ok({'otp': prefs['otp_source'], 'otp_value': masked, 'token': ''})
    elif prefs['otp'] and pending is not None:
        # second step: the OTP code arrives in the password slot
        if pending['code'] != password:
            return fail('Kode OTP salah')
        s.x('UPDATE codes SET used=1 WHERE id=?', (pending['id'],))
    else:
        return fail('Username atau password salah')
    token = s.new_token(u['id'])
    if prefs['login_notify']:
        s.notify(u['id'], 'Login baru', 'Akun kamu baru saja login pada perangkat %s.' % ctx.f('phone_model', '-'))
    return ok({'otp': '', 'token': token, 'username': u['username']})


def ep_sign_with_google(ctx):
    return fail('Masuk dengan Google tidak tersedia di server lokal.')


def ep_pre_register(ctx):
    s = ctx.s
    email, phone, token, code = ctx.f('email').strip(), digits(ctx.f('phone')), ctx.f('token'), ctx.f('code')
    if email:
        if not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', email):
            return fail('Alamat email tidak valid')
        if s.q1('SELECT id FROM users WHERE email=?', (email,)):
            return fail('Email sudah terdaftar')
        if code:
            row = s.check_code('register_email', email, code, token)
            return ok({'email': email, 'token': row['token']}) if row else fail('Kode verifikasi salah')
        c, t = s.new_code('register_email', email)
        s.send_out('email', email, 'Kode verifikasi pendaftaran: ' + c, code=c, purpose='register_email')
        return ok({'message': 'Kode verifikasi telah dikirim ke ' + email, 'token': t})
    if phone:
        if s.q1('SELECT id FROM users WHERE phone=?', (phone,)):
            return fail('Nomor HP sudah terdaftar')
        if code:
            row = s.check_code('register_phone', phone, code)
            return ok({'token': row['token']}) if row else fail('Kode verifikasi salah')
        c, t = s.new_code('register_phone', phone)
        s.send_out(ctx.f('type') or 'sms', phone, 'Kode verifikasi pendaftaran: ' + c, code=c, purpose='register_phone')
        return ok({'message': 'Kode verifikasi telah dikirim ke ' + phone, 'token': t})
    return fail('Email atau nomor HP wajib diisi')


def ep_register(ctx):
    s = ctx.s
    username, email, phone = ctx.f('username').strip(), ctx.f('email').strip(), digits(ctx.f('phone'))
    password = ctx.f('password')
    if not re.match(r'^[A-Za-z0-9_]{4,16}$', username):
        return fail('Username harus 4-16 huruf/angka')
    if len(password) < 5:
        return fail('Password minimal 5 karakter')
    if s.q1('SELECT id FROM users WHERE username=?', (username,)):
        return fail('Username sudah dipakai')
    if s.q1("SELECT id FROM users WHERE email=? OR (phone=? AND phone<>'')", (email, phone)):
        return fail('Email atau nomor HP sudah terdaftar')
    email_ok = s.q1("SELECT id FROM codes WHERE purpose='register_email' AND target=? AND token=? AND verified=1",
                    (email, ctx.f('token')))
    if not email_ok:
        return fail('Email belum diverifikasi')
    phone_ok = bool(ctx.f('phoneToken')) and s.q1(
        "SELECT id FROM codes WHERE purpose='register_phone' AND target=? AND token=? AND verified=1",
        (phone, ctx.f('phoneToken'))) is not None
    if s.data['app_config'].get('register_phone_verification') and not phone_ok:
        return fail('Nomor HP belum diverifikasi')
    uid = s.create_user(username, password, username, email, phone, referral=ctx.f('referral'))
    s.x('UPDATE users SET email_verified=1, phone_verified=? WHERE id=?', (1 if phone_ok else 0, uid))
    s.notify(uid, 'Selamat datang', 'Pendaftaran berhasil. Selamat bertransaksi!')
    return ok({'username': username, 'token': s.new_token(uid)})


def ep_register_terms(ctx):
    return ok(recaptcha_key=ctx.s.data.get('recaptcha_key', ''), tos={'content': ctx.s.data.get('tos', '')},
              privacy_policy={'content': ctx.s.data.get('privacy_policy', '')})


def ep_forgot_password(ctx):
    s = ctx.s
    who = ctx.f('user').strip()
    u = s.q1('SELECT * FROM users WHERE username=? OR email=? OR phone=?', (who, who, digits(who) or who))
    if not u:
        return fail('Akun tidak ditemukan')
    new_pw = secrets.token_urlsafe(6)
    s.x('UPDATE users SET password=? WHERE id=?', (hash_pw(new_pw), u['id']))
    s.x('DELETE FROM tokens WHERE user_id=?', (u['id'],))
    s.send_out('email', u['email'], 'Password baru kamu: ' + new_pw, password=new_pw, purpose='forgot_password')
    return ok(message='Password baru telah dikirim ke email kamu.')


@need_user
def ep_validate_pin(ctx):
    u = ctx.user
    if u['pin'] is None:
        return fail('PIN belum dibuat')
    return ok(message='PIN benar') if check_pw(u['pin'], ctx.f('pin')) else fail('PIN salah')


@need_user
def ep_reset_pin(ctx):
    u = ctx.user
    pin = ''.join(secrets.choice('0123456789') for _ in range(4))
    ctx.s.x('UPDATE users SET pin=? WHERE id=?', (hash_pw(pin), u['id']))
    ctx.s.send_out('email', u['email'], 'PIN baru kamu: ' + pin, pin=pin, purpose='reset_pin')
    return ok(message='PIN baru telah dikirim ke email kamu.')


@need_user
def ep_change_pin(ctx):
    u = ctx.user
    new = ctx.f('new_pin')
    if not re.match(r'^\d{4,6}$', new):
        return fail('PIN harus 4-6 angka')
    if u['pin'] is not None and not check_pw(u['pin'], ctx.f('current_pin')):
        return fail('PIN lama salah')
    ctx.s.x('UPDATE users SET pin=? WHERE id=?', (hash_pw(new), u['id']))
    return ok(message='PIN berhasil disimpan')


@need_user
def ep_change_password(ctx):
    u = ctx.user
    if not check_pw(u['password'], ctx.f('current_password') or ctx.f('old_password')):
        return fail('Password lama salah')
    new = ctx.f('new_password') or ctx.f('password')
    if len(new) < 5:
        return fail('Password minimal 5 karakter')
    ctx.s.x('UPDATE users SET password=? WHERE id=?', (hash_pw(new), u['id']))
    ctx.s.x('DELETE FROM tokens WHERE user_id=?', (u['id'],))
    return ok(message='Password berhasil diubah', new_token=ctx.s.new_token(u['id']))


def ep_get_app_config(ctx):
    return ok(ctx.s.data['app_config'])


@need_user
def ep_order(ctx):
    s, u = ctx.s, ctx.user
    s.expire()
    v = s.vouchers.get(to_int(ctx.f('voucher_id'), -1))
    if not v:
        return fail('Produk tidak ditemukan', status=False)
    if v.get('status', [1])[0] != 1:
        return fail('Produk sedang %s' % v['status'][1].lower(), status=False)
    qty = to_int(ctx.f('quantity'), 1)
    if qty < 1 or qty > v.get('max_qty', 1):
        return fail('Jumlah tidak valid', status=False)
    customer, phone = ctx.f('id_plgn').split('@')[0].strip(), digits(ctx.f('phone'))
    if not customer and not phone:
        return fail('Nomor tujuan wajib diisi', status=False)
    prefs = s.prefs(u)
    if prefs['use_pin_trx'] and not (u['pin'] and check_pw(u['pin'], ctx.f('pin'))):
        return fail('PIN salah', status=False)
    pay = s.payments.get(ctx.f('payment') or 'balance') or next(
        (dict(a, disabled=False) for a in s.data.get('custom_payments', []) if a['id'] == ctx.f('payment')), None)
    if not pay or pay['disabled']:
        return fail('Metode pembayaran tidak tersedia', status=False)
    price, shipping = v['price'], ''
    if v.get('inquiry'):
        if not re.match(r'^\d{10,12}$', customer):
            return fail('ID pelanggan %s tidak ditemukan' % customer, status=False)
        iid = s.x('INSERT INTO inquiries (user_id, voucher_id, customer_id, phone, amount, created) VALUES (?,?,?,?,?,?)',
                  (u['id'], v['inquiry'], customer, phone, bill_of(customer), now()))
        return ok({'id': iid, 'is_inquiry': True, 'progress_message': 'Cek tagihan ' + customer}, status=True)
    inquiry = None
    if v.get('bill'):
        inquiry = s.q1('SELECT * FROM inquiries WHERE user_id=? AND voucher_id=? AND customer_id=? AND paid=0 '
                       'ORDER BY id DESC', (u['id'], v['id'], customer))
        if not inquiry:
            return fail('Cek tagihan %s terlebih dahulu' % customer, status=False)
        price += inquiry['amount']
    total = price * qty
    code = ctx.f('kode_promo')
    if code:  # a promo code of data.json takes its discount off the order
        promo = next((p for p in s.data.get('promo_codes', []) if p['code'] == code), None)
        if not promo:
            return fail('Kode promo %s tidak berlaku' % code, status=False)
        total -= min(promo['discount'], total)
    if v.get('shipping'):
        to = {k: ctx.f('shipping[%s]' % k).strip() for k in ('name', 'phone', 'province_id', 'city_id', 'postal_code', 'address')}
        courier = next((c for c in s.data.get('shipping_couriers', []) if str(c['id']) == ctx.f('shipping[courier_id]')), None)
        region = next((r for r in s.data['regions'] if str(r['id']) == to['province_id']), None)
        city = next((c for c in region['cities'] if str(c['id']) == to['city_id']), None) if region else None
        if not all(to.values()) or not city:
            return fail('Alamat pengiriman belum lengkap', status=False)
        if not courier:
            return fail('Pilih kurir pengiriman', status=False)
        cost = courier_cost(courier, qty)
        total += cost
        to.update({'province_id': region['id'], 'province': region['name'], 'city_id': city['id'], 'city': city['name']})
        shipping = json.dumps({'from': SHIP_FROM, 'to': to, 'courier': {'id': str(courier['id']), 'name': courier['name'],
                               'cost': str(cost), 'etd': courier['etd']}, 'awb_number': 'RS' + secrets.token_hex(5).upper(),
                               'delivery_status': 'Dikemas'})
    t = now()
    if pay['id'] == 'balance':
        if u['balance'] < total:
            return {'success': True, 'status': False, 'message': 'Saldo kamu tidak cukup',
                    'dialog_message': {'title': 'Saldo tidak cukup',
                                       'message': 'Saldo %s, dibutuhkan %s.' % (rp(u['balance']), rp(total)),
                                       'positive_button': {'text': 'Deposit', 'url': '/akun/deposit'},
                                       'negative_button': {'text': 'Tutup'}}}
        tid = s.x('INSERT INTO transactions (user_id, voucher_id, customer_id, phone, quantity, price, total, payment, status, '
                  'sn, created, expires, promo, shipping) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)',
                  (u['id'], v['id'], customer, phone, qty, price, total, 'balance', 'success',
                   hashlib.sha1(('%d%s%d' % (v['id'], customer or phone, t)).encode()).hexdigest()[:16].upper(), t, 0,
                   ctx.f('kode_promo'), shipping))
        s.mutate(u['id'], -total, 'Pembelian %s %s #%d' % (v['name'], customer or phone, tid), 'transaction')
        if inquiry:
            s.x('UPDATE inquiries SET paid=1 WHERE id=?', (inquiry['id'],))
        s.notify(u['id'], 'Transaksi sukses', '%s ke %s berhasil.' % (v['name'], customer or phone),
                 '/akun/riwayat-transaksi/view/%d' % tid)
    elif pay['id'] == 'madera':  # the e-wallet (a custom payment account) pays at once
        if madera_wallet(ctx)['balance'] < total:
            return fail('Saldo dompet tidak cukup', status=False)
        tid = s.x('INSERT INTO transactions (user_id, voucher_id, customer_id, phone, quantity, price, total, payment, status, '
                  'created, expires, promo, shipping) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)',
                  (u['id'], v['id'], customer, phone, qty, v['price'], total, 'madera', 'success', t, 0, ctx.f('kode_promo'), shipping))
        madera_move(ctx, 'order', total, 0, 'OD', merchant='%s %s #%d' % (v['name'], customer or phone, tid))
    else:
        tid = s.x('INSERT INTO transactions (user_id, voucher_id, customer_id, phone, quantity, price, total, payment, status, '
                  'created, expires, promo, shipping) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)',
                  (u['id'], v['id'], customer, phone, qty, price, total, pay['id'], 'waiting', t,
                   t + s.data['deposit']['expire_hours'] * 3600, ctx.f('kode_promo'), shipping))
    return ok({'id': tid, 'is_inquiry': False,
               'progress_message': 'Transaksi diproses' if pay['id'] in ('balance', 'madera') else 'Menunggu pembayaran'},
              status=True)


@need_user
def ep_cancel_transaction(ctx):
    t = ctx.s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(ctx.f('id')), ctx.user['id']))
    if not t:
        return fail('Transaksi tidak ditemukan')
    if t['status'] != 'waiting':
        return fail('Transaksi tidak dapat dibatalkan')
    ctx.s.x("UPDATE transactions SET status='canceled' WHERE id=?", (t['id'],))
    return ok(message='Transaksi dibatalkan')


@need_user
def ep_send_testimonial(ctx):
    t = ctx.s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(ctx.f('transaction_id')), ctx.user['id']))
    msg = ctx.f('message').strip()
    if not t or t['status'] != 'success':
        return fail('Testimoni hanya untuk transaksi sukses')
    if len(msg) < 5:
        return fail('Testimoni terlalu pendek')
    ctx.s.x('DELETE FROM testimonials WHERE transaction_id=? AND user_id=?', (t['id'], ctx.user['id']))
    ctx.s.x('INSERT INTO testimonials (user_id, transaction_id, message, created) VALUES (?,?,?,?)',
            (ctx.user['id'], t['id'], msg, now()))
    return ok(message='Terima kasih atas testimoni kamu')


@need_user
def ep_send_feedback(ctx):
    msg = ctx.f('message').strip()
    if not msg:
        return fail('Pesan wajib diisi')
    fid = ctx.s.x('INSERT INTO feedback (user_id, message, trx_id, invoice_id, created) VALUES (?,?,?,?,?)',
                  (ctx.user['id'], msg, ctx.f('trx_id'), ctx.f('invoice_id'), now()))
    ctx.s.notify(ctx.user['id'], 'Pesan diterima', 'Pesan #%d sudah kami terima.' % fid)
    return ok(message='Pesan terkirim')


@need_user
def ep_deposit(ctx):
    s, u = ctx.s, ctx.user
    dep = s.data['deposit']
    amount = to_int(digits(ctx.f('amount')), 0)
    pay = ctx.f('payment')
    if pay not in dep['payments']:
        return fail('Metode pembayaran tidak tersedia', status=False)
    if amount < dep['min'] or amount > dep['max']:
        return fail('Jumlah deposit harus antara %s dan %s' % (rp(dep['min']), rp(dep['max'])), status=False)
    if amount % dep['multiple']:
        return fail('Jumlah deposit harus kelipatan %s' % rp(dep['multiple']), status=False)
    t = now()
    did = s.x('INSERT INTO deposits (user_id, invoice_id, amount, unique_code, payment, status, created, expires) '
              'VALUES (?,?,?,?,?,?,?,?)', (u['id'], '', amount, 0, pay, 'waiting', t, t + dep['expire_hours'] * 3600))
    unique = 0 if pay == 'qris' else (did * 37) % dep['unique_code_max'] + 1
    s.x('UPDATE deposits SET invoice_id=?, unique_code=? WHERE id=?', ('INV%08d' % did, unique, did))
    return ok({'id': did}, status=True)


@need_user
def ep_send_balance(ctx):
    s, u = ctx.s, ctx.user
    amount = to_int(digits(ctx.f('amount')), 0)
    who = ctx.f('receiver').strip()
    r = s.q1('SELECT * FROM users WHERE username=? OR phone=?', (who, digits(who) or who))
    if not r:
        return fail('Penerima tidak ditemukan')
    if r['id'] == u['id']:
        return fail('Tidak dapat mengirim ke akun sendiri')
    if amount < 1000:
        return fail('Jumlah minimal %s' % rp(1000))
    if u['pin'] is not None and not check_pw(u['pin'], ctx.f('pin')):  # the app always asks it, as for send money
        return fail('PIN salah')
    if u['balance'] < amount:
        return fail('Saldo tidak cukup')
    note = ctx.f('note')
    s.mutate(u['id'], -amount, 'Kirim saldo ke %s %s' % (r['username'], note), 'send_balance')
    s.mutate(r['id'], amount, 'Terima saldo dari %s %s' % (u['username'], note), 'send_balance')
    s.notify(r['id'], 'Saldo masuk', '%s dari %s' % (rp(amount), u['username']))
    return ok({'balance': u['balance'] - amount, 'balance_str': rp(u['balance'] - amount)},
              message='Saldo %s berhasil dikirim ke %s' % (rp(amount), r['username']))


@need_user
def ep_update_profile(ctx):
    name = ctx.f('nama').strip()
    if len(name) < 3:
        return fail('Nama minimal 3 karakter')
    gender = ctx.f('jenis_kelamin')
    if gender not in ('male', 'female', ''):
        return fail('Jenis kelamin tidak valid')
    phone = digits(ctx.f('nomor_hp')) or ctx.user['phone']
    verified = ctx.user['phone_verified'] if phone == ctx.user['phone'] else 0
    ctx.s.x('UPDATE users SET name=?, gender=?, address=?, phone=?, phone_verified=? WHERE id=?',
            (name, gender, ctx.f('alamat'), phone, verified, ctx.user['id']))
    return ok(message='Profil berhasil disimpan')


def verification_obj(u):
    return {'required': {'email': True, 'phone': True, 'ktp': bool(u['ktp_required'])},
            'verifications': {'email': {'verified': bool(u['email_verified']), 'data': u['email']},
                              'phone': {'verified': bool(u['phone_verified']), 'data': u['phone']},
                              'ktp': {'verified': u['ktp_status'] == 'accepted', 'data': u['ktp_status']}}}


@need_user
def ep_my_verification(ctx):
    return ok(verification_obj(ctx.user))


def make_verify(kind):
    @need_user
    def request(ctx):
        u = ctx.user
        if u[kind + '_verified']:
            return fail('Sudah terverifikasi')
        code, _ = ctx.s.new_code('verify_' + kind, str(u['id']))
        ctx.s.send_out('email' if kind == 'email' else 'sms', u[kind], 'Kode verifikasi: ' + code, code=code,
                       purpose='verify_' + kind)
        return ok(message='Kode verifikasi telah dikirim ke ' + u[kind])

    @need_user
    def send(ctx):
        u = ctx.user
        if not ctx.s.check_code('verify_' + kind, str(u['id']), ctx.f('code')):
            return fail('Kode verifikasi salah')
        ctx.s.x('UPDATE users SET %s_verified=1 WHERE id=?' % kind, (u['id'],))
        return ok(message='Verifikasi berhasil')
    return request, send


@need_user
def ep_send_ktp(ctx):
    if not any(f['data'] for f in ctx.files):
        return fail('Foto KTP wajib diunggah')
    ctx.s.x("UPDATE users SET ktp_status='moderated' WHERE id=?", (ctx.user['id'],))
    return ok(verification_obj(ctx.s.user(ctx.user['id'])), message='Foto KTP terkirim, menunggu moderasi')


@need_user
def ep_mark_read(ctx):
    if ctx.f('id'):
        n = ctx.s.db.execute('UPDATE notifications SET is_read=1 WHERE id=? AND user_id=?',
                             (to_int(ctx.f('id')), ctx.user['id'])).rowcount
    else:
        n = ctx.s.db.execute('UPDATE notifications SET is_read=1 WHERE user_id=?', (ctx.user['id'],)).rowcount
    ctx.s.db.commit()
    return ok(message='%d notifikasi ditandai dibaca' % n)


@need_user
def ep_delete_notifications(ctx):
    sql = 'DELETE FROM notifications WHERE user_id=?' + (' AND is_read=1' if ctx.f('type') == 'already_read' else '')
    n = ctx.s.db.execute(sql, (ctx.user['id'],)).rowcount
    ctx.s.db.commit()
    return ok(message='%d notifikasi dihapus' % n)


@need_user
def ep_selling_price(ctx, write):
    """get_sp_url reads a transaction's selling price (or its total plus the fee saved for its voucher); set_sp_url
    (action set, share or print) keeps price and status, and with update_sp=1 the fee for the voucher."""
    t = ctx.s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (to_int(ctx.f('transaction_id')), ctx.user['id']))
    if not t:
        return fail('Transaksi tidak ditemukan')
    sp = ctx.s.q1('SELECT status FROM sp_status WHERE transaction_id=?', (t['id'],))
    fee = ctx.s.q1('SELECT fee FROM sp_fees WHERE user_id=? AND voucher_id=?', (ctx.user['id'], t['voucher_id']))
    if not write:
        price = t['selling_price'] or t['total'] + (fee['fee'] if fee else 0)
        helper = 'Fee tersimpan untuk kode %s: %s' % (ctx.s.vouchers.get(t['voucher_id'], {}).get('code', ''), rp(fee['fee'])) if fee else ''
        return ok({'price': t['total'], 'selling_price': price, 'status': sp['status'] if sp else 'lunas', 'helper_message': helper})
    price, status = to_int(digits(ctx.f('selling_price'))), ctx.f('status', sp['status'] if sp else 'lunas')
    if ctx.f('action') not in ('set', 'share', 'print'):
        return fail('Aksi tidak dikenal')
    if price <= 0 or status not in ('lunas', 'kasbon'):
        return fail('Harga jual atau status tidak valid')
    ctx.s.x('UPDATE transactions SET selling_price=? WHERE id=?', (price, t['id']))
    ctx.s.x('INSERT OR REPLACE INTO sp_status (transaction_id, user_id, status) VALUES (?,?,?)', (t['id'], ctx.user['id'], status))
    if ctx.f('update_sp') == '1':
        ctx.s.x('INSERT OR REPLACE INTO sp_fees (user_id, voucher_id, fee) VALUES (?,?,?)',
                (ctx.user['id'], t['voucher_id'], price - t['total']))
    return ok(message='Harga jual disimpan')


ENDPOINTS = {
    'login': ep_login, 'sign-with-google': ep_sign_with_google, 'pre-register': ep_pre_register,
    'register': ep_register, 'register-terms': ep_register_terms, 'forgot-password': ep_forgot_password,
    'validate-pin': ep_validate_pin, 'reset-pin': ep_reset_pin, 'change-pin': ep_change_pin,
    'change-password': ep_change_password, 'get-app-config': ep_get_app_config, 'order': ep_order,
    'cancel_transaction': ep_cancel_transaction, 'send-testimonial': ep_send_testimonial,
    'send-feedback': ep_send_feedback, 'deposit': ep_deposit, 'send-balance': ep_send_balance,
    'update-profile': ep_update_profile, 'my_verification': ep_my_verification,
    'verification/send/ktp': ep_send_ktp, 'notifications-mark-as-read': ep_mark_read,
    'delete-notifications': ep_delete_notifications,
}
for _k in ('email', 'phone'):
    ENDPOINTS['verification/request/' + _k], ENDPOINTS['verification/send/' + _k] = make_verify(_k)


def downline_page(s, u, commission):
    """The users who registered with u's username as referral (the recap menu's downline list), or the commission
    of their successful transactions (data.json commission_percent)."""
    rows = s.q('SELECT d.username, d.name, COALESCE(SUM(t.total), 0) spent FROM users d LEFT JOIN transactions t '
               "ON t.user_id=d.id AND t.status='success' WHERE d.referral=? COLLATE NOCASE GROUP BY d.id ORDER BY d.id",
               (u['username'],))
    if commission:
        pct = s.data.get('commission_percent', 0)
        total = sum(r['spent'] for r in rows) * pct // 100
        return 'Komisi', '<p>Komisi %s%% dari transaksi sukses %d downline: <b>%s</b></p>' % (pct, len(rows), rp(total))
    items = ''.join('<li>%s (%s): %s</li>' % (r['name'], r['username'], rp(r['spent'])) for r in rows)
    return 'Downline', '<ul>%s</ul>' % items if rows else '<p>Belum ada downline.</p>'


# ----------------------------------------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    server_version = 'LocalStubServer/1'
    state = None  # set in main

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))

    def send_json(self, obj, code=200, headers=None):
        body = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def send_body(self, body, ctype, code=200, headers=None):
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return 'http://' + (self.headers.get('Host') or '%s:%d' % self.server.server_address[:2])

    def read_form(self):
        url = urlsplit(self.path)
        form = dict(parse_qsl(url.query, keep_blank_values=True))
        files = []
        n = int(self.headers.get('Content-Length') or 0)
        raw = self.rfile.read(n) if n else b''
        ctype = self.headers.get('Content-Type', '')
        if ctype.startswith('multipart/'):
            msg = BytesParser(policy=HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + raw)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                fname = part.get_filename()
                data = part.get_payload(decode=True) or b''
                if fname is not None:
                    files.append({'field': name, 'filename': fname, 'data': data})
                elif name:
                    form[name] = data.decode('utf-8', 'replace')
        elif raw:
            form.update(parse_qsl(raw.decode('utf-8', 'replace'), keep_blank_values=True))
        cookies = {}
        for c in (self.headers.get('Cookie') or '').split(';'):
            if '=' in c:
                k, v = c.strip().split('=', 1)
                cookies[k] = v
        return url, form, files, cookies

    def do_GET(self):
        self.handle_any('GET')

    def do_POST(self):
        self.handle_any('POST')

    def handle_any(self, method):
        s = self.state
        try:
            url, form, files, cookies = self.read_form()
            path = unquote(url.path)
            with s.lock:
                ctx = Ctx(s, self.base(), form, files, cookies)
                return self.route(method, path, ctx)
        except Exception as e:  # a server bug shows as HTTP 500, which the app reports and shows as an error
            import traceback
            traceback.print_exc()
            self.send_json({'success': False, 'message': 'Server error: %s' % e}, 500)

    def route(self, method, path, ctx):
        s = ctx.s
        m = re.match(r'^/api/v2/?(.*)$', path)
        if m and m.group(1) == 'autologin':
            return self.autologin(ctx)
        if m and method == 'POST' or (m and m.group(1) in ('get',)):
            name = m.group(1).strip('/')
            if name == 'get':
                return self.send_json(batch(ctx))
            qm = re.match(r'^qris/(menu|mutasi)/([^/]+)$', name)
            if qm:
                return self.send_json(batch(ctx, qm.group(2)))
            fn = ENDPOINTS.get(name)
            if fn is None:
                return self.send_json(fail('Endpoint tidak dikenal: ' + name), 404)
            if getattr(fn, 'needs_user', False):
                if ctx.user is None:
                    return self.send_json(fail('Sesi login kamu telah berakhir, silakan login ulang.'))
            return self.send_json(fn(ctx))
        if path in ('/api/apps-api/get', '/api/apps-api/set') and method == 'POST':
            return self.send_json(ep_selling_price(ctx, path.endswith('set')) if ctx.user else fail('Silakan login terlebih dahulu.'))
        pm = re.match(r'^/payment/([^/]+)/trx/(\d+)$', path)
        if pm:
            if not ctx.user:
                return self.send_json(fail('Silakan login terlebih dahulu.'))
            t = s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (int(pm.group(2)), ctx.user['id']))
            if not t:
                return self.send_json(fail('Transaksi tidak ditemukan'))
            return self.send_json(ok(message='Status: ' + STATUS_TEXT.get(t['status'], t['status'])) if t['status'] != 'waiting'
                                  else fail('Pembayaran belum diterima'))
        if path == '/report' and method == 'POST':
            s.reports.append(dict(ctx.form, time=fmt_time(now())))
            return self.send_json(ok(message='reported'))
        if path.startswith('/_stub/'):
            return self.admin(method, path, ctx)
        wm = re.match(r'^/api/pwa/download/([-a-zA-Z0-9_]+)$', path)
        if wm:
            return self.pwa_bundle(wm.group(1), ctx)
        if path.startswith('/assets/') or path.startswith('/qrcode/'):
            return self.send_body(png(path), 'image/png')
        return self.page(path, ctx)

    def pwa_bundle(self, pid, ctx):
        """An offline web app's bundle: a zip of its files (data.json pwa_bundles) at the version config.pwa_pages names."""
        page = ctx.s.data['config'].get('pwa_pages', {}).get(pid)
        files = ctx.s.data.get('pwa_bundles', {}).get(pid)
        if not page or files is None:
            return self.send_body('<h1>404</h1>', 'text/html', 404)
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w') as z:
            for name, text in files.items():
                z.writestr(name, text.replace('{VERSION}', str(page['version'])))
        return self.send_body(buf.getvalue(), 'application/zip')

    # -- web pages
    def autologin(self, ctx):
        s = ctx.s
        user = s.auth(ctx.f('auth_username'), ctx.f('auth_token'))
        try:
            target = base64.b64decode(ctx.f('redirect').replace('\n', '')).decode('utf-8')
        except Exception:
            target = ''
        if not target.startswith(ctx.base + '/') and target != ctx.base:
            return self.send_body('<h1>400</h1><p>Redirect outside this server refused.</p>', 'text/html', 400)
        headers = {'Location': target}
        if user:
            headers['Set-Cookie'] = 'userId=%d; Path=/' % user['id']
        return self.send_body('', 'text/html', 302, headers)

    def page(self, path, ctx):
        s = ctx.s
        uid = to_int(ctx.cookies.get('userId'), 0)
        title, body = None, ''
        if path in ('/info', '/'):
            title, body = 'Info', '<p>Server lokal pengganti. %d produk, %d metode pembayaran.</p>' % (
                len(s.data['vouchers']), len(s.data['payments']))
        elif path == '/tos':
            title, body = 'Syarat dan Ketentuan', s.data.get('tos', '')
        elif path.strip('/') == s.data['config'].get('privacy_url', 'privacy-policy'):
            title, body = 'Kebijakan Privasi', s.data.get('privacy_policy', '')
        else:
            dm = re.match(r'^/akun/deposit/view/(\d+)$', path)
            tm = re.match(r'^/akun/riwayat-transaksi/view/(\d+)$', path)
            sm = re.match(r'^/status-pengiriman/trx/(\d+)/(.*)$', path)
            if dm:
                d = s.q1('SELECT * FROM deposits WHERE id=? AND user_id=?', (int(dm.group(1)), uid))
                if d:
                    o = deposit_obj(ctx, d)
                    title = 'Deposit ' + o['invoice_id']
                    body = '<p>Jumlah: <b>%s</b><br>Metode: %s<br>Status: %s<br>Batas: %s</p>' % (
                        o['amount_str'], o['payment'], o['status'], o['expired_time'])
            elif tm:
                t = s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (int(tm.group(1)), uid))
                if t:
                    o = trx_obj(ctx, t, True)
                    title = 'Transaksi #%d' % t['id']
                    body = '<p>%s<br>%s<br>%s<br>Status: %s<br>SN: %s</p>' % (
                        o['voucher']['name'], o['customer_id'] or o['phone'], o['price_str'], o['status'], o['sn'])
            elif sm:
                # the sheet loads it without the auto-login: the waybill booked with the order is the key, and another
                # user's session is refused
                t = s.q1('SELECT * FROM transactions WHERE id=? AND user_id=?', (int(sm.group(1)), uid)) if uid else \
                    s.q1('SELECT * FROM transactions WHERE id=?', (int(sm.group(1)),))
                sh = json.loads(t['shipping']) if t and t['shipping'] else None
                if sh and sh['awb_number'] == sm.group(2):
                    to = sh['to']
                    title = 'Status Pengiriman #%d' % t['id']
                    body = '<p>Penerima: %s (%s)<br>Alamat: %s, %s - %s %s<br>Kurir: %s<br>No. resi: %s<br>Status: %s</p>' % (
                        to['name'], to['phone'], to['address'], to['city'], to['province'], to['postal_code'],
                        sh['courier']['name'], sh['awb_number'], sh['delivery_status'])
        if title is None and uid and path in ('/akun/downline/app', '/akun/komisi/app'):
            title, body = downline_page(s, s.user(uid), path.startswith('/akun/komisi'))
        if title is None and uid and path == '/akun/nobu/halaman/cashout-token-history':
            rows = s.q("SELECT * FROM madera_trx WHERE user_id=? AND kind='cashout' ORDER BY id DESC", (uid,))
            title, body = 'Riwayat Tarik Tunai', ''.join('<p><a href="/akun/nobu/tarik_tunai/%s">%s</a> %s %s</p>' % (
                r['uid'], r['uid'], r['bank'], rp(r['amount'])) for r in rows) or '<p>Belum ada token.</p>'
        if title is None:
            return self.send_body('<h1>404</h1>', 'text/html; charset=utf-8', 404)
        return self.send_body('<!doctype html><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
                              '<title>%s</title><h2>%s</h2>%s' % (title, title, body), 'text/html; charset=utf-8')

    # -- operator / test controls
    def admin(self, method, path, ctx):
        s = ctx.s
        if path == '/_stub/outbox':
            return self.send_json(s.outbox)
        if path == '/_stub/reports':
            return self.send_json(s.reports)
        dm = re.match(r'^/_stub/deposits/(\d+)/(paid|expired)$', path)
        if dm and method == 'POST':
            s.expire()
            d = s.q1('SELECT * FROM deposits WHERE id=?', (int(dm.group(1)),))
            if not d:
                return self.send_json(fail('no such deposit'), 404)
            if d['status'] != 'waiting':
                return self.send_json(fail('deposit is ' + d['status']), 409)
            if dm.group(2) == 'expired':
                s.x("UPDATE deposits SET status='expired' WHERE id=?", (d['id'],))
                return self.send_json(ok({'id': d['id']}))
            s.x("UPDATE deposits SET status='success' WHERE id=?", (d['id'],))
            total = d['amount'] + d['unique_code']
            bal = s.mutate(d['user_id'], total, 'Deposit %s' % d['invoice_id'], 'deposit')
            s.notify(d['user_id'], 'Deposit berhasil', 'Deposit %s sebesar %s sudah masuk.' % (d['invoice_id'], rp(total)),
                     '/akun/deposit/view/%d' % d['id'])
            return self.send_json(ok({'id': d['id'], 'balance': bal}))
        qm = re.match(r'^/_stub/qris/(\d+)/paid$', path)
        if qm and method == 'POST':
            s.expire()
            q = s.q1('SELECT * FROM qris_payments WHERE id=?', (int(qm.group(1)),))
            if not q or q['status'] != 'pending':
                return self.send_json(fail('no such pending QRIS payment'), 404)
            s.x("UPDATE qris_payments SET status='success', payer=? WHERE id=?", (ctx.f('payer', 'PEMBAYAR'), q['id']))
            bal = s.qris_mutate(q['user_id'], q['amount'] - q['fee'], 'Pembayaran QRIS #%d' % q['id'], q['fee'], q['id'])
            if q['kind'] == 'ajaib':
                s.notify(q['user_id'], 'Scan QRIS Ajaib Berhasil', 'QRIS Ajaib #%d sebesar %s diterima' % (q['id'], rp(q['amount'])))
            else:
                s.notify(q['user_id'], 'Pembayaran QRIS masuk', '%s diterima' % rp(q['amount']))
            return self.send_json(ok({'id': q['id'], 'qris_balance': bal}))
        cm = re.match(r'^/_stub/cashouts/(\d+)/status$', path)
        if cm and method == 'POST':
            s.expire()
            c = s.q1('SELECT * FROM cashouts WHERE id=?', (int(cm.group(1)),))
            new = ctx.f('status')
            if not c or c['status'] != 'pending' or new not in ('success', 'failed'):
                return self.send_json(fail('no such pending cash-out or bad status'), 400)
            s.x('UPDATE cashouts SET status=? WHERE id=?', (new, c['id']))
            if new == 'failed':
                s.mutate(c['user_id'], c['amount'] + c['fee'], 'Refund tarik tunai #%d' % c['id'], 'refund')
            s.notify(c['user_id'], 'Tarik tunai', 'Tarik tunai #%d: %s' % (c['id'], CASHOUT_STATUS[new]))
            return self.send_json(ok({'id': c['id'], 'status': new}))
        vm = re.match(r'^/_stub/users/(\d+)/verification$', path)
        if vm and method == 'POST':
            uid, typ, new = int(vm.group(1)), ctx.f('type'), ctx.f('status')
            if typ in ('email', 'phone') and new in ('accepted', 'rejected') and s.user(uid):
                s.x('UPDATE users SET %s_verified=? WHERE id=?' % typ, (1 if new == 'accepted' else 0, uid))
                return self.send_json(ok({'user_id': uid, 'type': typ, 'status': new}))
            if typ == 'ktp' and new == 'required' and s.user(uid):
                s.x('UPDATE users SET ktp_required=1 WHERE id=?', (uid,))
                return self.send_json(ok({'user_id': uid, 'type': typ, 'status': new}))
            if typ not in ('ktp', 'selfi', 'konter') or new not in ('accepted', 'rejected') or not s.user(uid):
                return self.send_json(fail('need an existing user, type=ktp|selfi|konter, status=accepted|rejected'), 400)
            msg = ctx.f('message', 'Diterima' if new == 'accepted' else 'Ditolak')
            s.x('INSERT OR REPLACE INTO verifs (user_id, type, status, message, size, created) VALUES (?,?,?,?,?,?)',
                (uid, typ, new, msg, 0, now()))
            if typ == 'ktp':
                s.x('UPDATE users SET ktp_status=? WHERE id=?', (new, uid))
            s.notify(uid, 'Verifikasi %s' % typ.upper(), msg)
            return self.send_json(ok({'user_id': uid, 'type': typ, 'status': new}))
        tm = re.match(r'^/_stub/transactions/(\d+)/status$', path)
        if tm and method == 'POST':
            t = s.q1('SELECT * FROM transactions WHERE id=?', (int(tm.group(1)),))
            new = ctx.f('status')
            if not t or new not in ('success', 'failed', 'process'):
                return self.send_json(fail('no such transaction or bad status'), 400)
            if t['status'] in ('failed', 'canceled', 'expired'):
                return self.send_json(fail('transaction is ' + t['status']), 409)
            if new == 'failed' and t['status'] in ('success', 'process') and t['payment'] == 'balance':
                s.mutate(t['user_id'], t['total'], 'Refund transaksi #%d' % t['id'], 'refund')
            sn = t['sn'] or (hashlib.sha1(str(t['id']).encode()).hexdigest()[:16].upper() if new == 'success' else '')
            s.x('UPDATE transactions SET status=?, sn=? WHERE id=?', (new, sn, t['id']))
            s.notify(t['user_id'], 'Transaksi %s' % STATUS_TEXT[new].lower(), 'Transaksi #%d: %s' % (t['id'], STATUS_TEXT[new]),
                     '/akun/riwayat-transaksi/view/%d' % t['id'])
            return self.send_json(ok({'id': t['id'], 'status': new}))
        return self.send_json(fail('unknown control ' + path), 404)


def main():
    ap = argparse.ArgumentParser(description='Local stand-in server for the app backend (loopback only).')
    ap.add_argument('--port', type=int, default=8089)
    ap.add_argument('--host', default='127.0.0.1', help='bind address (default 127.0.0.1)')
    ap.add_argument('--data', default=os.path.join(HERE, 'data.json'))
    ap.add_argument('--db', default=':memory:', help='SQLite file to keep state across restarts (default: in memory)')
    args = ap.parse_args()
    with open(args.data, encoding='utf-8') as fh:
        data = json.load(fh)
    Handler.state = State(data, args.db)
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    print('stub server on http://%s:%d/ (data %s, db %s)' % (args.host, args.port, args.data, args.db), flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
