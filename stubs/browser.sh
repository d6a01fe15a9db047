#!/bin/bash
# STAND-IN for the web browser. The program opens pages by running its BROWSERPROGRAM setting
# with the URL (BROWSERPROGRAM=/path/to/stubs/browser.sh __URL__ [OUT [PROXY]]). Instead of showing the page,
# this fetches it with curl and appends to a file one header line "### BROWSER <url>" followed by
# the page (or "### FAILED ..." when it cannot be fetched).
#   OUT    file to append to (default: $HOME/browser-pages.txt)
#   PROXY  HTTP proxy for every URL not on 127.0.0.1/localhost, i.e. the stand-in server
#          stubs/server/KegStubServer.java (default: http://127.0.0.1:8089)
url=$1
url=${url#\"}; url=${url%\"}
out=${2:-$HOME/browser-pages.txt}
proxy=(--proxy "${3:-http://127.0.0.1:8089}")
case "$url" in
    http://127.0.0.1*|http://localhost*) proxy=(--noproxy '*') ;;
esac
page=$(curl -s -S --max-time 30 "${proxy[@]}" "$url" 2>&1)
rc=$?
{
    echo "### BROWSER $url"
    [ $rc -ne 0 ] && echo "### FAILED (exit $rc)"
    echo "$page"
} >> "$out"
exit $rc
