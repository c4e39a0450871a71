/*
 * Holds three int timings (DNS, first and body) that are set and read through plain accessors,
 * with no checks or unit conversion.
 */
package com.bratavik.server.performance;

class HttpTime {
    int _dns;
    int _first;
    int _body;

    public void setDNS(int dns) {
        _dns = dns;
    }

    public int getDNS() {
        return _dns;
    }

    public void setFirst(int first) {
        _first = first;
    }

    public int getFirst() {
        return _first;
    }

    public void setBody(int body) {
        _body = body;
    }

    public int getBody() {
        return _body;
    }
}
