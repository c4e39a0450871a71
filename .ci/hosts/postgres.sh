# PostgreSQL for the monitor server: database bratavik, owned by role bratavik (password bratavik), on 127.0.0.1:5432.
apt-get install -y -qq postgresql >/dev/null
pg_ctlcluster 15 main start 2>/dev/null || service postgresql start
su postgres -c "psql -tAc \"select 1 from pg_roles where rolname='bratavik'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"create role bratavik login password 'bratavik'\""
su postgres -c "psql -tAc \"select 1 from pg_database where datname='bratavik'\"" | grep -q 1 ||
  su postgres -c "createdb -O bratavik bratavik"
