#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources phase).

AAR POMs name their AAR dependencies as jars, so Maven can't resolve them transitively: the app's
AARs and their closure are listed in build/aars.txt, and this script
  0. has Maven copy them (and the few jars among them), without transitive resolution, to
     target/aar/main; the pom copies the tests' AARs to target/aar/test;
  1. unpacks them and puts each jar, classes.jar and libs/*.jar where javac, kotlinc and
     surefire look: target/classes for the app's, target/test-classes for the tests';
  2. compiles every AAR's res/ and src/main/res with Debian's aapt2 and links them against
     framework-res.apk into target/resources.ap_ (assets included), writing the app's R
     (com.qimacode.signmaster, and com.pelrorio with the same ids);
  3. writes an R class for each library package, with only the names of its own R.txt;
  4. tells Robolectric where the manifest and the resources are.

Two fixes let the support library 28 and AndroidX link together:
  - an attr that several libraries define is kept in the first by priority (material,
    AndroidX, others, support) and turned into a plain reference in the rest;
  - the support libraries' layouts and *_behavior strings that AndroidX also defines get
    names of their own (sup_*), and the support packages' R classes point at them.
"""
import os
import json
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

BASE = os.path.abspath(sys.argv[1])
FRAMEWORK = sys.argv[2]
TARGET = os.path.join(BASE, 'target')
WORK = os.path.join(TARGET, 'android')
APP_PACKAGE = 'com.qimacode.signmaster'
EXTRA_PACKAGES = ['com.pelrorio']
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
SUPPORT_PREFIX = 'sup_'


def run(cmd):
    result = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout)
        sys.exit('failed: ' + ' '.join(cmd[:3]))


def priority(name):
    if name.startswith('com.google.android.material'):
        return 0
    if name.startswith('androidx'):
        return 1
    if name.startswith('com.android.support') or name.startswith('android.arch'):
        return 3
    return 2


def is_support(name):
    return name.startswith('com.android.support') or name.startswith('android.arch')


class Aar:
    def __init__(self, path, scope):
        self.name = os.path.basename(path)[:-4]
        self.path = path
        self.scope = scope
        self.dir = os.path.join(WORK, 'aar', self.name)
        self.res = os.path.join(self.dir, 'res')
        self.package = None
        self.symbols = []

    def unpack(self):
        stamp = os.path.join(self.dir, '.stamp')
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(self.path)):
            shutil.rmtree(self.dir, ignore_errors=True)
            with zipfile.ZipFile(self.path) as z:
                z.extractall(self.dir)
            open(stamp, 'w').close()
        manifest = ET.parse(os.path.join(self.dir, 'AndroidManifest.xml')).getroot()
        self.package = manifest.get('package')
        rtxt = os.path.join(self.dir, 'R.txt')
        if os.path.exists(rtxt):
            for line in open(rtxt):
                parts = line.split()
                if len(parts) >= 3:
                    self.symbols.append((parts[1], parts[2]))

    def jars(self):
        found = [os.path.join(self.dir, 'classes.jar')]
        libs = os.path.join(self.dir, 'libs')
        if os.path.isdir(libs):
            found += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        return [j for j in found if os.path.exists(j)]

    def has_res(self):
        return os.path.isdir(self.res) and any(os.scandir(self.res))


def install_classes(aars):
    for aar in aars:
        out = os.path.join(TARGET, 'classes' if aar.scope == 'main' else 'test-classes')
        stamp = os.path.join(WORK, 'classes-' + aar.name + '.stamp')
        if os.path.exists(stamp) and os.path.exists(out):
            continue
        os.makedirs(out, exist_ok=True)
        for jar in aar.jars():
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.startswith('META-INF/') and not entry.endswith('.kotlin_module'):
                        continue
                    z.extract(entry, out)
        open(stamp, 'w').close()


def install_jars(folder):
    """The plain jars of the closure (annotations, collections, ...) go to target/classes too."""
    out = os.path.join(TARGET, 'classes')
    for name in sorted(os.listdir(folder)):
        stamp = os.path.join(WORK, 'classes-' + name + '.stamp')
        if name.endswith('.jar') and not os.path.exists(stamp):
            with zipfile.ZipFile(os.path.join(folder, name)) as z:
                z.extractall(out, [e for e in z.namelist() if not e.startswith('META-INF/')])
            open(stamp, 'w').close()


def attr_definitions(root):
    """Names of the attrs that a values file defines (a format or enum/flag children)."""
    names = set()
    for el in root.iter('attr'):
        name = el.get('name', '')
        if name.startswith('android:'):
            continue
        if el.get('format') is not None or len(el):
            names.add(name)
    return names


def fix_resources(aars):
    """Copies each AAR's res/ to a fixed tree; returns {aar: fixed dir} and the renames."""
    androidx_layouts = set()
    androidx_strings = set()
    for aar in aars:
        if aar.has_res() and not is_support(aar.name):
            for d in os.listdir(aar.res):
                if d.startswith('layout'):
                    androidx_layouts.update(f[:-4] for f in os.listdir(os.path.join(aar.res, d)))
            for d in os.listdir(aar.res):
                if d.startswith('values'):
                    for f in os.listdir(os.path.join(aar.res, d)):
                        try:
                            root = ET.parse(os.path.join(aar.res, d, f)).getroot()
                        except ET.ParseError:
                            continue
                        androidx_strings.update(s.get('name') for s in root.iter('string'))
    renamed = {'layout': set(), 'string': set()}

    defined = set()
    fixed = {}
    for aar in sorted([a for a in aars if a.has_res()], key=lambda a: (priority(a.name), a.name)):
        out = os.path.join(WORK, 'res', aar.name)
        shutil.rmtree(out, ignore_errors=True)
        shutil.copytree(aar.res, out)
        support = is_support(aar.name)
        mine = set()
        for d in sorted(os.listdir(out)):
            folder = os.path.join(out, d)
            for f in sorted(os.listdir(folder)):
                path = os.path.join(folder, f)
                if support and d.startswith('layout') and f[:-4] in androidx_layouts:
                    renamed['layout'].add(f[:-4])
                    new = os.path.join(folder, SUPPORT_PREFIX + f)
                    os.rename(path, new)
                    path = new
                if not f.endswith('.xml'):
                    continue
                text = open(path, encoding='utf-8').read()
                changed = False
                if d.startswith('values'):
                    root = ET.fromstring(text.encode('utf-8'))
                    mine |= attr_definitions(root)
                    text2 = strip_attrs(text, defined)
                    if support:
                        for s in root.iter('string'):
                            if s.get('name', '').endswith('_behavior') and s.get('name') in androidx_strings:
                                renamed['string'].add(s.get('name'))
                                text2 = text2.replace('name="%s"' % s.get('name'),
                                                      'name="%s%s"' % (SUPPORT_PREFIX, s.get('name')))
                    changed = text2 != text
                    text = text2
                if support:
                    text2 = re.sub(r'@(\+?)(layout|string)/([A-Za-z0-9_.]+)',
                                   lambda m: rename_ref(m, androidx_layouts, androidx_strings), text)
                    changed = changed or text2 != text
                    text = text2
                if changed:
                    open(path, 'w', encoding='utf-8').write(text)
        defined |= mine
        fixed[aar] = out
    return fixed, renamed


def rename_ref(m, layouts, strings):
    kind, name = m.group(2), m.group(3)
    if (kind == 'layout' and name in layouts) or (kind == 'string' and name.endswith('_behavior') and name in strings):
        return '@%s%s/%s%s' % (m.group(1), kind, SUPPORT_PREFIX, name)
    return m.group(0)


def strip_attrs(text, defined):
    """Drops top-level definitions of attrs already defined and turns styleable ones into refs."""
    def attr_repl(m, top_level):
        name = re.search(r'name="([^"]+)"', m.group(0)).group(1)
        if name.startswith('android:') or name not in defined:
            return m.group(0)
        return '' if top_level else '<attr name="%s"/>' % name

    parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
    out = []
    for part in parts:
        if part.startswith('<declare-styleable'):
            out.append(re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?[^/]>.*?</attr>',
                              lambda a: attr_repl(a, False), part, flags=re.S))
        else:
            out.append(re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?[^/]>.*?</attr>',
                              lambda a: attr_repl(a, True), part, flags=re.S))
    return ''.join(out)


def compile_libraries(fixed):
    zips = []
    for aar, res in sorted(fixed.items(), key=lambda kv: (-priority(kv[0].name), kv[0].name)):
        out = os.path.join(WORK, 'compiled', aar.name + '.zip')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        run(['aapt2', 'compile', '--legacy', '--dir', res, '-o', out])
        zips.append(out)
    return zips


def compile_app():
    app = os.path.join(WORK, 'compiled', 'app.zip')
    run(['aapt2', 'compile', '--dir', os.path.join(BASE, 'src', 'main', 'res'), '-o', app])
    return app


def link(zips, app):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt2', 'link', '-o', os.path.join(TARGET, 'resources.ap_'), '-I', FRAMEWORK,
           '--manifest', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
           '--auto-add-overlay', '--java', gen, '--custom-package', APP_PACKAGE,
           '--extra-packages', ':'.join(EXTRA_PACKAGES),
           '--output-text-symbols', os.path.join(TARGET, 'R.txt')]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for z in zips:
        cmd += ['-R', z]
    cmd += ['-R', app]
    run(cmd)
    return gen


def read_symbols():
    values = {}
    for line in open(os.path.join(TARGET, 'R.txt')):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            values[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return values


def write_library_r(aars, renamed, gen):
    values = read_symbols()
    by_package = {}
    for aar in aars:
        if aar.symbols and aar.package != APP_PACKAGE:
            by_package.setdefault(aar.package, (set(), is_support(aar.name)))[0].update(aar.symbols)
    for package, (symbols, support) in by_package.items():
        types = {}
        for kind, name in symbols:
            lookup = name
            if support and kind in renamed and name in renamed[kind]:
                lookup = SUPPORT_PREFIX + name
            if (kind, lookup) in values:
                types.setdefault(kind, {})[name] = values[(kind, lookup)]
        lines = ['package %s;' % package, '', 'public final class R {']
        for kind in sorted(types):
            lines.append('  public static final class %s {' % kind)
            for name, (jtype, value) in sorted(types[kind].items()):
                if jtype == 'int[]':
                    value = '{ %s }' % value.strip('{} ')
                lines.append('    public static final %s %s = %s;' % (jtype, name, value))
            lines.append('  }')
        lines.append('}')
        path = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(lines) + '\n')


def write_test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def fetch_libraries():
    """Copies the artifacts of build/aars.txt to target/aar/main through a generated POM."""
    listing = os.path.join(BASE, 'build', 'aars.txt')
    folder = os.path.join(TARGET, 'aar', 'main')
    stamp = os.path.join(folder, '.stamp')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(listing):
        return
    deps = []
    for line in open(listing):
        if line.strip() and not line.startswith('#'):
            parts = line.split()[0].split(':')
            deps.append('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
                        '<type>%s</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                        '</exclusion></exclusions></dependency>' % (parts[0], parts[1], parts[2],
                                                                     parts[3] if len(parts) > 3 else 'jar'))
    os.makedirs(WORK, exist_ok=True)
    pom = os.path.join(WORK, 'libraries-pom.xml')
    with open(pom, 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local</groupId><artifactId>libraries</artifactId><version>1</version>'
                '<dependencies>%s</dependencies></project>' % ''.join(deps))
    shutil.rmtree(folder, ignore_errors=True)
    run(['mvn', '-B', '-q', '-f', pom, 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies',
         '-Dmdep.prependGroupId=true', '-DoutputDirectory=' + folder])
    open(stamp, 'w').close()


def main():
    fetch_libraries()
    aars = []
    for scope in ('main', 'test'):
        folder = os.path.join(TARGET, 'aar', scope)
        if os.path.isdir(folder):
            aars += [Aar(os.path.join(folder, f), scope) for f in sorted(os.listdir(folder)) if f.endswith('.aar')]
    install_jars(os.path.join(TARGET, 'aar', 'main'))
    for aar in aars:
        aar.unpack()
    install_classes(aars)
    main_aars = [a for a in aars if a.scope == 'main']
    cache = os.path.join(WORK, 'libraries.json')
    newest = max(os.path.getmtime(a.path) for a in main_aars)
    if os.path.exists(cache) and os.path.getmtime(cache) >= newest:
        zips, renamed = json.load(open(cache))
        renamed = {k: set(v) for k, v in renamed.items()}
    else:
        fixed, renamed = fix_resources(main_aars)
        zips = compile_libraries(fixed)
        json.dump([zips, {k: sorted(v) for k, v in renamed.items()}], open(cache, 'w'))
    app = compile_app()
    gen = link(zips, app)
    write_library_r(main_aars, renamed, gen)
    write_test_config()


if __name__ == '__main__':
    main()
