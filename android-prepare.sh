#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes into target/classes, makes R and the
# resources apk with Debian's aapt, and readies the kotlin-android-extensions compiler plugin.
set -e
T=target; rm -rf $T/aar $T/r; mkdir -p $T/aar $T/r $T/classes/META-INF
res=()
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] || continue
    unzip -qo $j -x 'META-INF/*' -d $T/classes 2>/dev/null
    unzip -qo $j 'META-INF/*.kotlin_module' -d $d/km 2>/dev/null || true
  done
  for m in $d/km/META-INF/*.kotlin_module; do [ -f $m ] && cp $m $T/classes/META-INF/$n.kotlin_module; done
  if [ -d $d/res ]; then
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/; s/<attr format="[^"]*" name="android:/<attr name="android:/; s/(<attr name="android:[^"]*") format="[^"]*"/\1/' {} +
    find $d/res -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S $d/res)
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J $T/r --output-text-symbols $T/r -F $T/res.apk
# Each library's R: its classes extend the app's, whose fields hold the linked values.
app=$T/r/shouji/egtgergtt/sjbianji/R.java
sed -i 's/public static final class/public static class/' $app
types=$(grep -o 'public static class [a-z]*' $app | cut -d' ' -f4)
for d in $T/aar/*; do
  [ -f $d/R.txt ] || continue
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  mkdir -p $T/r/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo "public static final class $t extends shouji.egtgergtt.sjbianji.R.$t {}"; done
    echo "}"; } > $T/r/${p//.//}/R.java
done
# The compiler plugin is built for kotlin-compiler-embeddable; kotlin-maven-plugin runs kotlin-compiler.
python3 - $T/plugin/kotlin-android-extensions-*.jar $T/plugin/synthetic.jar <<'EOF'
import struct, sys, zipfile
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
def fix(b, companion):
    n = struct.unpack('>H', b[8:10])[0]; out = bytearray(b[:10]); i, k = 10, 1
    while k < n:
        t = b[i]
        if t == 1:
            l = struct.unpack('>H', b[i + 1:i + 3])[0]; s = b[i + 3:i + 3 + l]
            s = s.replace(b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/')
            if companion and s == b'ERROR': s = b'WARNING'
            out += b'\1' + struct.pack('>H', len(s)) + s; i += 3 + l
        else:
            out += b[i:i + 1 + SIZE[t]]; i += 1 + SIZE[t]; k += t in (5, 6)
        k += 1
    return bytes(out + b[i:])
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w') as dst:
    for e in src.infolist():
        b = src.read(e)
        if e.filename.endswith('.class'): b = fix(b, e.filename.endswith('AndroidComponentRegistrar$Companion.class'))
        dst.writestr(e, b)
EOF
