# A display for the windows the tests and tries open.
apt-get install -y -qq xvfb >/dev/null
pgrep -x Xvfb >/dev/null || (Xvfb :99 -screen 0 1280x1024x24 >/tmp/xvfb.log 2>&1 &)
export DISPLAY=:99
