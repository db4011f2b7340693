#!/usr/bin/env python3
"""Resources step of the build: AARs (target/aar-files) unpacked to target/aars -> aapt-v1-readable copies of their res/,
R.java for the app and every library package (Debian's aapt), the resource APK, and Robolectric's
test_config.properties. Usage: android_res.py <project dir>"""
import hashlib
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aars')
out_res = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_res = os.path.join(base, 'src', 'main', 'res')
app_assets = os.path.join(base, 'src', 'main', 'assets')
ID_DIRS = ('layout', 'menu', 'xml', 'anim', 'transition', 'animator')


def too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_values(text, macros):
    text = re.sub(r'<macro name="[^"]*">.*?</macro>\s*', '', text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)

    def styleable(m):
        body, seen, lines = re.sub(r'<!--.*?-->', '', m.group(2), flags=re.S), set(), []
        for line in re.findall(r'<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>', body, flags=re.S):
            n = re.search(r'name="([^"]+)"', line)
            if n is None:
                continue
            name = n.group(1)
            if name in seen or name == 'android:lStar':
                continue
            seen.add(name)
            if name.startswith('android:'):
                line = re.sub(r'\s+format="[^"]*"', '', line)
            lines.append(line)
        return m.group(1) + '\n'.join(lines) + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
    return text


def copy_res(src, dst):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml'):
                t = open(os.path.join(root, f), encoding='utf-8').read()
                for name, val in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', t, flags=re.S):
                    macros[name] = val.strip()
    for folder in sorted(os.listdir(src)):
        if too_new(folder):
            continue
        sdir, ddir = os.path.join(src, folder), os.path.join(dst, folder)
        os.makedirs(ddir, exist_ok=True)
        kind = folder.split('-')[0]
        for f in os.listdir(sdir):
            sp, dp = os.path.join(sdir, f), os.path.join(ddir, f)
            if not f.endswith('.xml'):
                shutil.copyfile(sp, dp)
                continue
            t = open(sp, encoding='utf-8').read()
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            if kind == 'values':
                t = rewrite_values(t, macros)
            elif kind in ID_DIRS:
                t = t.replace('"@id/', '"@+id/')
            open(dp, 'w', encoding='utf-8').write(t)


def unpack():
    files = os.path.join(target, 'aar-files')
    for f in sorted(os.listdir(files)):
        d = os.path.join(aars, f[:-4])
        if f.endswith('.aar') and not os.path.exists(os.path.join(d, '.done')):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(files, f)) as z:
                z.extractall(d)
            open(os.path.join(d, '.done'), 'w').close()


def main():
    unpack()
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        d = os.path.join(aars, name)
        mf = os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(mf):
            pkg = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8').read())
            if pkg and pkg.group(1) not in packages:
                packages.append(pkg.group(1))
        src = os.path.join(d, 'res')
        if os.path.isdir(src) and os.listdir(src):
            dst = os.path.join(out_res, name)
            if not os.path.exists(dst + '.done'):
                shutil.rmtree(dst, ignore_errors=True)
                copy_res(src, dst)
                open(dst + '.done', 'w').close()
            res_dirs.append(dst)
    app_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    packages = [p for p in packages if p != app_pkg]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', manifest, '-I', framework, '-F', apk,
           '--auto-add-overlay', '--no-version-vectors']
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(app_assets):
        cmd += ['-A', app_assets]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    for root, _, files in os.walk(gen):
        for f in files:
            if f == 'R.java':
                p = os.path.join(root, f)
                t = open(p, encoding='utf-8').read()
                m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', t)
                if m and 'ColorStateListItem_android_lStar' not in t:
                    t = t.replace(m.group(0), m.group(0) + '\n        public static %sint ColorStateListItem_android_lStar=%s;'
                                  % (m.group(1) or '', m.group(2)))
                    open(p, 'w', encoding='utf-8').write(t)
    # javac inlines the ids and recompiles only changed sources: when any R changed, compile everything again
    digest = hashlib.sha256()
    for root, _, files in sorted(os.walk(gen)):
        for f in sorted(files):
            digest.update(open(os.path.join(root, f), 'rb').read())
    stamp = os.path.join(target, 'r.sha256')
    if not os.path.exists(stamp) or open(stamp).read() != digest.hexdigest():
        shutil.rmtree(os.path.join(target, 'classes'), ignore_errors=True)
        shutil.rmtree(os.path.join(target, 'test-classes'), ignore_errors=True)
        open(stamp, 'w').write(digest.hexdigest())
    cfg_dir = os.path.join(target, 'test-config', 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_merged_resources=%s\n' % app_res)
        f.write('android_merged_assets=%s\n' % app_assets)
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=%s\n' % app_pkg)


main()
