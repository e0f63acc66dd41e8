#!/usr/bin/env bash
# usage: bash build/check.sh   -- compiles src/main/java + stubs/src (Kotlin, then Java) into a temp dir; prints the errors. Never touches target/ (needs the lead's target/cp.txt and target/gen-r).
cd "$(dirname "$0")/.."
R=~/.m2/repository; KV=2.2.21
KCP=$(ls $R/org/jetbrains/kotlin/{kotlin-compiler-embeddable,kotlin-stdlib,kotlin-script-runtime,kotlin-daemon-embeddable}/$KV/*.jar $R/org/jetbrains/kotlin/kotlin-reflect/*/*.jar $R/org/jetbrains/intellij/deps/trove4j/*/*.jar $R/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar $R/org/jetbrains/annotations/13.0/*.jar 2>/dev/null | tr '\n' ':')
CP=$(cat target/cp.txt):$PWD/target/classes
out=$(mktemp -d); mkdir -p $out/kt $out/j
echo "== kotlin"
java -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 17 -cp "$CP" -d $out/kt src/main/java stubs/src target/gen-r 2>&1 | grep -vE "^warning|^w: " | head -100
echo "== java"
javac -nowarn -encoding UTF-8 -Xmaxerrs 5000 -proc:none -d $out/j -cp "$CP:$out/kt" $(find src/main/java stubs/src target/gen-r -name '*.java') 2>&1 | grep -E "^/|error" | head -3000
rm -rf $out
