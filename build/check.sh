#!/usr/bin/env bash
# usage: bash build/check.sh [fully.qualified.TestClass ...]
# Compiles src/main/java + stubs/src (Kotlin, then Java) into a temp dir and prints the errors; with test
# classes named, also compiles src/test/java and runs those tests under Robolectric. Never touches target/.
cd "$(dirname "$0")/.."
R=~/.m2/repository; KV=2.2.21
KCP=$(ls $R/org/jetbrains/kotlin/{kotlin-compiler-embeddable,kotlin-stdlib,kotlin-script-runtime,kotlin-daemon-embeddable}/$KV/*.jar $R/org/jetbrains/kotlin/kotlin-reflect/*/*.jar $R/org/jetbrains/intellij/deps/trove4j/*/*.jar $R/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar $R/org/jetbrains/annotations/13.0/*.jar 2>/dev/null | tr '\n' ':')
CP=$(cat target/cp.txt):$PWD/target/classes
out=$(mktemp -d); mkdir -p $out/kt $out/j $out/t; trap 'rm -rf $out' EXIT
echo "== aapt"
bash build/aapt.sh $out 2>&1 | grep -v skipping
echo "== kotlin"
java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 17 -cp "$CP" -d $out/kt src/main/java stubs/src $out/gen-r 2>&1 | grep -vE "^warning|^w: " | head -100
echo "== java"
javac -nowarn -encoding UTF-8 -Xmaxerrs 5000 -proc:none -d $out/j -cp "$CP:$out/kt" $(find src/main/java stubs/src $out/gen-r -name '*.java') 2>&1 | grep -E "^/|^src|^stubs|error" | head -3000
[ $# -gt 0 ] || exit 0
echo "== test"
javac -nowarn -encoding UTF-8 -proc:none -d $out/t -cp "$out/j:$out/kt:$CP" $(find src/test/java -name '*.java') 2>&1 | grep -E "^src|error" | head -200
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local=$R -cp "$out/t:$out/test-classes:src/test/resources:$out/j:$out/kt:stubs/src:$CP" org.junit.runner.JUnitCore "$@" 2>&1 | grep -vE "^\s+at (org\.junit|org\.robolectric|java\.base|jdk\.internal|sun\.)" | head -300
