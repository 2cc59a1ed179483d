#!/usr/bin/env bash
# OrmLite relocated (generate-sources): the served ormlite-android jar (it holds ormlite-core too), copied
# to target/ormlite by the pom, goes through jarjar into the com.alibaba.j256.ormlite package that the code
# imports and is unpacked into target/classes. Left out: android/apptools/OrmLiteSqliteOpenHelper, which
# the project holds under that name.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target; D=$T/ormlite
[ -f "$D/.done" ] && [ -f "$T/classes/com/alibaba/j256/ormlite/dao/Dao.class" ] && exit 0
printf '%s\n' 'zap com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper' \
  'rule com.j256.ormlite.** com.alibaba.j256.ormlite.@1' > "$D/rules.txt"
java -cp "$D/jarjar.jar:$D/asm.jar:$D/asm-commons.jar" org.pantsbuild.jarjar.Main \
  process "$D/rules.txt" "$D/ormlite-android.jar" "$D/ormlite-relocated.jar"
mkdir -p "$T/classes"
unzip -qo "$D/ormlite-relocated.jar" -x 'META-INF/*' -d "$T/classes"
touch "$D/.done"
