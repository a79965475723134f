#!/usr/bin/env bash
# Starts the app on Robolectric against the stub backend (stubs/), then takes the given steps.
#   ./start.sh [--link galvirel://app/...] [--action com.galvirel.app.shortcut.RESUME_PLAYBACK] [STEP ...]
# Steps: click:TEXT  type:TEXT  clear  otp:PHONE  tap:X,Y  back  wait:MILLIS (README, "Start the app")
# After the start and after each step it prints the screen's text; screenshots go to target/screens/.
# It runs once: a failed step prints the screens up to it and the error.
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
args=(-B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.rerunFailingTestsCount=0 -Dapp.steps="$joined")
[ -n "$link" ] && args+=(-Dapp.link="$link")
[ -n "$action" ] && args+=(-Dapp.action="$action")
mkdir -p target
rm -f target/screens/transcript.txt
if ! mvn "${args[@]}" > target/start.log 2>&1; then
  if [ -f target/screens/transcript.txt ]; then cat target/screens/transcript.txt; else tail -60 target/start.log; fi
  exit 1
fi
cat target/screens/transcript.txt
