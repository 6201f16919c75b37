#!/usr/bin/env python3
"""Recomputes build/excluded.txt: the files of src/main/java and stubs/ that do not compile, with the files
that use them. Runs kotlinc and javac in turn until both pass on what is left. Run after `mvn generate-sources`
and with target/cp-main.txt holding the main class path (mvn dependency:build-classpath, test scope left out)."""
import os, re, subprocess, sys, glob
T = os.environ.get('TMPD', '/tmp'); os.makedirs(T, exist_ok=True)
os.chdir(os.environ.get('ROOT', os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')))
M2 = os.path.expanduser('~/.m2/repository')
KC = f'{M2}/org/jetbrains/kotlin/kotlin-compiler-embeddable/1.7.22/kotlin-compiler-embeddable-1.7.22.jar'
KDEPS = [KC, f'{M2}/org/jetbrains/kotlin/kotlin-stdlib/1.7.22/kotlin-stdlib-1.7.22.jar',
         f'{M2}/org/jetbrains/kotlin/kotlin-script-runtime/1.7.22/kotlin-script-runtime-1.7.22.jar',
         f'{M2}/org/jetbrains/kotlin/kotlin-reflect/1.7.22/kotlin-reflect-1.7.22.jar',
         f'{M2}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
         f'{M2}/org/jetbrains/kotlin/kotlin-daemon-embeddable/1.7.22/kotlin-daemon-embeddable-1.7.22.jar',
         f'{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar']
KDEPS = [p for p in KDEPS if os.path.exists(p)] + glob.glob(f'{M2}/org/jetbrains/kotlin/kotlin-reflect/*/kotlin-reflect-*.jar')[:1]
AE = f'{M2}/org/jetbrains/kotlin/kotlin-android-extensions/1.7.22/kotlin-android-extensions-1.7.22.jar'
CP = 'target/classes:' + open('target/cp-main.txt').read().strip()
SRC = 'src/main/java'
allfiles = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs)
excluded = set()
if '--keep-excluded' in sys.argv:
    excluded = set(l.strip() for l in open('build/excluded.txt') if l.strip())
# a file X.2.java has the same class as X.java: start with the copy left out
for f in allfiles:
    if re.search(r'\.2\.(java|kt)$', f):
        excluded.add(f)
allstubs = [os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith(('.java', '.kt'))
            and not d.startswith('stubs/watch')]  # the stand-in watch is built with the tests
stubs = [s for s in allstubs if s not in excluded]
subprocess.run(f'rm -rf {T}/fp-r && cp -r target/generated-sources/r {T}/fp-r', shell=True, check=True)
gen = [os.path.join(d, f) for d, _, fs in os.walk(T + '/fp-r') for f in fs if f.endswith('.java')]

def inc(ext):
    return [os.path.join(SRC, f) for f in allfiles if f not in excluded and f.endswith(ext)]

def errfiles(log, pat):
    out = set()
    for m in re.finditer(pat, log, re.M):
        p = os.path.normpath(m.group(1))
        if p.startswith(SRC + '/'):
            out.add(os.path.relpath(p, SRC))
        elif p.startswith('stubs/'):
            out.add(p)
    return out

def kotlin():
    kts = inc('.kt') + [s for s in stubs if s.endswith('.kt')]
    if not kts:
        return set(), ''
    os.makedirs(T + '/fp-kt', exist_ok=True)
    subprocess.run(['rm', '-rf', T + '/fp-kt'])
    javas = inc('.java') + [s for s in stubs if s.endswith('.java')] + gen
    with open(T + '/fp-kt-args', 'w') as f:
        f.write('\n'.join(['-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xskip-metadata-version-check', '-Xnullability-annotations=@android.annotation:ignore', '-d', T + '/fp-kt',
                           '-cp', CP, f'-Xplugin={AE}',
                           '-P', 'plugin:org.jetbrains.kotlin.android:package=com.tellatra.baoswatch',
                           '-P', f'"plugin:org.jetbrains.kotlin.android:variant=main;{os.getcwd()}/src/main/res/layout"']
                          + kts + javas))
    r = subprocess.run(['java', '-Xmx3g', '-cp', ':'.join(KDEPS), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + T + '/fp-kt-args'],
                       capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(T + '/fp-kt.log', 'w').write(log)
    bad = errfiles(log, r'^(\S+\.kt):\d+:\d+: error:')
    if r.returncode != 0 and not bad:
        print(log[-3000:]); sys.exit('kotlinc failed without file errors')
    return bad, log

def java():
    subprocess.run(['rm', '-rf', T + '/fp-java'])
    os.makedirs(T + '/fp-java')
    files = inc('.java') + [s for s in stubs if s.endswith('.java')] + gen
    open(T + '/fp-java-src', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '-proc:none', '-d', T + '/fp-java',
                        '-cp', T + '/fp-kt:' + CP, '@' + T + '/fp-java-src'], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(T + '/fp-java.log', 'w').write(log)
    bad = errfiles(log, r'^(\S+\.java):\d+: error:')
    if r.returncode != 0 and not bad:
        print(log[-3000:]); sys.exit('javac failed without file errors')
    return bad, log

rounds = 0
while True:
    rounds += 1
    changed = False
    while True:
        bad, _ = kotlin()
        sb = [b for b in bad if b.startswith('stubs/')]
        if sb: print('STUB ERRORS (kotlin):', sb[:20])
        for s in sb: stubs.remove(s)
        print(f'round {rounds}: kotlin errors in {len(bad)} files')
        if not bad: break
        excluded |= bad; changed = True
    bad, _ = java()
    sb = [b for b in bad if b.startswith('stubs/')]
    if sb: print('STUB ERRORS (java):', sb[:20])
    for s in sb: stubs.remove(s)
    print(f'round {rounds}: java errors in {len(bad)} files')
    if bad:
        excluded |= bad; changed = True
    if not changed:
        break
open('build/excluded.txt', 'w').write(''.join(f + '\n' for f in allfiles if f in excluded) + ''.join(s + '\n' for s in sorted(allstubs) if s not in stubs))
print(f'in the build: {len(allfiles) - len(excluded)} of {len(allfiles)}; excluded {len(excluded)}')
