package com.bratavik.server.reportschedule;
