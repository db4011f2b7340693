#!/usr/bin/env bash
# Compiles ALL sources, the left-out ones included, and ends with the error count.
# Usage: bash build/compile-all.sh   (full log in target/compile-all.log)
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
# the build's own classes first: a left-out Kotlin file stops the whole Kotlin compile, and the Java sources need its classes
mvn -B -q compile > target/compile-all.log 2>&1
mvn -B -Pall compile >> target/compile-all.log 2>&1
kotlin=$(grep -cE '\[java\] [^ ]+\.kt:[0-9]+:[0-9]+: error:' target/compile-all.log)
java=$(grep -oE '\[javac\] [0-9]+ errors?$' target/compile-all.log | grep -oE '[0-9]+' | tail -1)
echo "kotlin errors: $kotlin"
echo "java errors: ${java:-0}"
echo "errors: $((kotlin + ${java:-0}))"
