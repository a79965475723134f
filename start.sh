#!/usr/bin/env bash
# Starts the app on Robolectric against the stub backend (stubs/), then takes the given steps.
#   ./start.sh [--link galvirel://app/...] [--action com.galvirel.app.shortcut.RESUME_PLAYBACK] [STEP ...]
# Steps: click:TEXT  type:TEXT  back  wait:MILLIS
# After the start and after each step it prints the screen's text; screenshots go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
link=""; action=""; steps=()
while [ $# -gt 0 ]; do
  case "$1" in
    --link) link="$2"; shift 2 ;;
    --action) action="$2"; shift 2 ;;
    *) steps+=("$1"); shift ;;
  esac
done
joined=$(IFS='|'; echo "${steps[*]:-}")
args=(-B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.steps="$joined")
[ -n "$link" ] && args+=(-Dapp.link="$link")
[ -n "$action" ] && args+=(-Dapp.action="$action")
mkdir -p target
if ! mvn "${args[@]}" > target/start.log 2>&1; then
  tail -60 target/start.log
  exit 1
fi
cat target/screens/transcript.txt
