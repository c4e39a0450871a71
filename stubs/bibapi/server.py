#!/usr/bin/env python3
"""Stand-in for the bibliographic web APIs that the map wizard downloads from (Crossref, OpenCitations OCC and
COCI, the Wikidata citation API, Europe PMC, Microsoft Academic, Semantic Scholar). It is not those services: a small
local server that answers the requests of the com.lanvonix.mappreprocessor.bibmap downloaders, computed from a JSON
file of records (query filtering, DOI look-up, paging, citation counts).

  python3 stubs/bibapi/server.py [--host 127.0.0.1] [--port 8471] [--records stubs/bibapi/records.json]

Paths (point each downloader's base-URL property at http://HOST:PORT/<prefix>):
  /crossref/works?filter=&query.bibliographic=&rows=&cursor=   /crossref/works/{doi}
  /occ/metadata/{doi__doi}?json=   /coci/metadata/{doi__doi}?json=   /wikidata/metadata/{doi__doi}?json=
  /europepmc/search?query=&pageSize=&cursorMark=
  /academic/evaluate?expr=&count=&offset=&attributes=   /academic/calchistogram?expr=
  /semanticscholar/v1/paper/{doi}
A record: {"doi", "title", "abstract", "authors": [{"family", "given", "affiliation", "orcid"}], "journal", "issn",
"year", "volume", "issue", "page", "keywords", "mesh", "fields", "references": [doi, ...]}; all but "doi" optional.
"""
import argparse
import csv
import json
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit


class BadRequest(Exception):
    pass


RECORDS = []


def load(path):
    with open(path, encoding="utf-8-sig") as f:
        RECORDS[:] = json.load(f)
    for n, r in enumerate(RECORDS, 1):
        r["n"] = n
        r["doi"] = r["doi"].lower()
        r["references"] = [d.lower() for d in r.get("references", [])]
    for r in RECORDS:
        r["cited"] = sum(r["doi"] in o["references"] for o in RECORDS)


def by_doi(doi):
    return next((r for r in RECORDS if r["doi"] == doi.strip().lower()), None)


def norm(s):
    return " ".join(re.sub(r"[^\w]+", " ", s or "").lower().split())


def words(s):
    return norm(s).split()


def has_phrase(text, phrase):
    return re.search(r"\b" + re.escape(norm(phrase)) + r"\b", norm(text)) is not None


def initials(given):
    return "".join(p[0] for p in re.split(r"[\s.\-]+", given or "") if p).upper()


def pages(r):
    first, _, last = (r.get("page") or "").partition("-")
    return first, last


def drop_none(d):
    return {k: v for k, v in d.items() if v not in (None, [], "")}


def paged(items, size, offset):
    return items[offset:offset + size]


# ---- Crossref ----

def crossref_reference(doi, i):
    ref = {"key": "ref%d" % i, "DOI": doi}
    c = by_doi(doi)
    if c:
        a = c.get("authors", [])
        ref.update(drop_none({"author": a[0]["family"] if a else None, "year": str(c.get("year", "")),
                              "journal-title": c.get("journal"), "volume": c.get("volume"),
                              "first-page": pages(c)[0], "article-title": c.get("title")}))
    return ref


def crossref_item(r):
    authors = [drop_none({"family": a.get("family"), "given": a.get("given"),
                          "ORCID": a.get("orcid") and "http://orcid.org/" + a["orcid"],
                          "affiliation": [{"name": a["affiliation"]}] if a.get("affiliation") else []})
               for a in r.get("authors", [])]
    return drop_none({
        "DOI": r["doi"], "title": [r["title"]] if r.get("title") else [], "author": authors,
        "container-title": [r["journal"]] if r.get("journal") else [], "ISSN": [r["issn"]] if r.get("issn") else [],
        "published-print": {"date-parts": [[r["year"]]]} if r.get("year") else None,
        "volume": r.get("volume"), "issue": r.get("issue"), "page": r.get("page"),
        "abstract": r.get("abstract") and "<jats:p>" + r["abstract"] + "</jats:p>",
        "is-referenced-by-count": r["cited"],
        "reference": [crossref_reference(d, i) for i, d in enumerate(r["references"], 1)]})


def crossref_test(r, key, value):
    if key == "doi":
        return r["doi"] == value.lower()
    if key == "orcid":
        return any((a.get("orcid") or "") == value.split("/")[-1] for a in r.get("authors", []))
    if key == "container-title":
        return r.get("journal") == value
    if key == "issn":
        return r.get("issn") == value
    if key in ("from-pub-date", "until-pub-date"):
        if not r.get("year"):
            return False
        year = int(value[:4])
        return r["year"] >= year if key == "from-pub-date" else r["year"] <= year
    raise BadRequest("filter %s specified but there is no such filter for this route" % key)


def crossref_works(q):
    matches = list(RECORDS)
    groups = {}
    for part in filter(None, q.get("filter", "").split(",")):
        key, _, value = part.partition(":")
        groups.setdefault(key, []).append(value)
    for key, values in groups.items():
        matches = [r for r in matches if any(crossref_test(r, key, v) for v in values)]
    if q.get("query.bibliographic"):
        terms = words(q["query.bibliographic"])
        matches = [r for r in matches if all(t in words(" ".join([
            r.get("title", ""), r.get("journal", ""), str(r.get("year", ""))]
            + [a.get("family", "") + " " + a.get("given", "") for a in r.get("authors", [])])) for t in terms)]
    rows = int(q.get("rows", 20))
    cursor = q.get("cursor")
    offset = 0 if cursor in (None, "*") else cursor_offset(cursor)
    items = [crossref_item(r) for r in paged(matches, rows, offset)] if rows > 0 else []
    message = {"facets": {}, "total-results": len(matches), "items": items, "items-per-page": rows,
               "query": {"start-index": offset, "search-terms": q.get("query.bibliographic")}}
    if cursor is not None:
        message["next-cursor"] = "c%d" % (offset + rows)
    return 200, {"status": "ok", "message-type": "work-list", "message-version": "1.0.0", "message": message}


def cursor_offset(cursor):
    if not re.fullmatch(r"c\d+", cursor):
        raise BadRequest("invalid cursor")
    return int(cursor[1:])


def crossref_work(doi):
    r = by_doi(doi)
    if r is None:
        return 404, "Resource not found."
    return 200, {"status": "ok", "message-type": "work", "message-version": "1.0.0", "message": crossref_item(r)}


# ---- OpenCitations (OCC, COCI) and Wikidata: flat string fields, reshaped by the json= operations ----

def names(r):
    return "; ".join(", ".join(filter(None, [a.get("family"), a.get("given")])) for a in r.get("authors", []))


def oc_item(r, kind):
    item = {"doi": r["doi"], "author": names(r), "title": r.get("title", ""), "source_title": r.get("journal", ""),
            "year": str(r.get("year", "")), "volume": r.get("volume", ""), "issue": r.get("issue", ""),
            "page": r.get("page", ""), "citation_count": str(r["cited"])}
    if kind == "occ":
        item["occ_id"] = "br/%d" % r["n"]
        item["occ_reference"] = "; ".join("br/%d" % by_doi(d)["n"] for d in r["references"] if by_doi(d))
        item["doi_reference"] = "; ".join(r["references"])
    else:
        item["reference"] = "; ".join(r["references"])
        if kind == "wikidata":
            item["wikidata"] = "Q%d" % (1000 + r["n"])
    return item


def apply_json_operations(item, operations):
    for name, args in re.findall(r"(\w+)\(([^)]*)\)", operations or ""):
        args = next(csv.reader([args], skipinitialspace=True))
        field = args[1]
        if field not in item:
            continue
        if name == "array":
            item[field] = [v.strip() for v in item[field].split(args[0])] if item[field] else []
        elif name == "dict":
            keys = args[2:]
            values = item[field] if isinstance(item[field], list) else [item[field]]
            item[field] = [dict(zip(keys, [p.strip() for p in v.split(args[0], len(keys) - 1)])) for v in values]
        else:
            raise BadRequest("unknown operation " + name)
    return item


def oc_metadata(kind, ids, q):
    found = [by_doi(d) for d in ids.split("__")]
    return 200, [apply_json_operations(oc_item(r, kind), q.get("json")) for r in found if r]


# ---- Europe PMC ----

EPMC_TOKEN = re.compile(r'\s*(?:(\()|(\))|(AND|OR)(?=[\s(])|(\w+):(?:"([^"]*)"|\[(\S+) TO (\S+)\]|([^\s()]+)))')


def epmc_parse(query):
    tokens, pos = [], 0
    query = query.strip()
    while pos < len(query):
        m = EPMC_TOKEN.match(query, pos)
        if not m or m.end() == pos:
            raise BadRequest("syntax error in query at " + query[pos:])
        tokens.append(m.groups())
        pos = m.end()
    tokens = [t for t in tokens if any(t)]

    def parse_or(i):
        left, i = parse_and(i)
        while i < len(tokens) and tokens[i][2] == "OR":
            right, i = parse_and(i + 1)
            left = ("OR", left, right)
        return left, i

    def parse_and(i):
        left, i = parse_atom(i)
        while i < len(tokens) and tokens[i][2] == "AND":
            right, i = parse_atom(i + 1)
            left = ("AND", left, right)
        return left, i

    def parse_atom(i):
        if i >= len(tokens):
            raise BadRequest("unexpected end of query")
        t = tokens[i]
        if t[0]:
            node, i = parse_or(i + 1)
            if i >= len(tokens) or not tokens[i][1]:
                raise BadRequest("missing )")
            return node, i + 1
        if t[3]:
            return ("FIELD", t[3].upper(), t[4] if t[4] is not None else t[7], t[5], t[6]), i + 1
        raise BadRequest("syntax error in query")

    node, i = parse_or(0)
    if i != len(tokens):
        raise BadRequest("syntax error in query")
    return node


def epmc_test(r, node):
    if node[0] == "AND":
        return epmc_test(r, node[1]) and epmc_test(r, node[2])
    if node[0] == "OR":
        return epmc_test(r, node[1]) or epmc_test(r, node[2])
    _, field, value, low, high = node
    authors = r.get("authors", [])
    if field == "AUTH":
        return any((a.get("family", "") + " " + initials(a.get("given"))).lower().startswith(value.lower())
                   for a in authors)
    if field == "AUTHORID":
        return any(a.get("orcid") == value for a in authors)
    if field == "AFF":
        return any(has_phrase(a.get("affiliation"), value) for a in authors if a.get("affiliation"))
    if field == "JOURNAL":
        return norm(r.get("journal")) == norm(value)
    if field == "ISSN":
        return r.get("issn") == value
    if field in ("TITLE", "ABSTRACT"):
        return has_phrase(r.get(field.lower()), value)
    if field == "DOI":
        return r["doi"] == value.lower()
    if field == "PUB_YEAR":
        return r.get("year") is not None and (int(low) <= r["year"] <= int(high) if low else r["year"] == int(value))
    raise BadRequest("unknown field " + field)


def epmc_item(r):
    def author(a):
        return drop_none({
            "fullName": (a.get("family", "") + " " + initials(a.get("given"))).strip(), "firstName": a.get("given"),
            "lastName": a.get("family"), "initials": initials(a.get("given")),
            "authorId": {"type": "ORCID", "value": a["orcid"]} if a.get("orcid") else None,
            "authorAffiliationDetailsList": {"authorAffiliation": [{"affiliation": a["affiliation"]}]}
            if a.get("affiliation") else None})
    authors = [author(a) for a in r.get("authors", [])]
    return drop_none({
        "id": str(r["n"]), "source": "MED", "pmid": str(r["n"]), "doi": r["doi"], "title": r.get("title"),
        "authorString": ", ".join(a["fullName"] for a in authors),
        "authorList": {"author": authors} if authors else None,
        "journalInfo": drop_none({"volume": r.get("volume"), "issue": r.get("issue"),
                                  "yearOfPublication": r.get("year"),
                                  "journal": drop_none({"title": r.get("journal"), "issn": r.get("issn")})}),
        "pubYear": str(r.get("year", "")), "pageInfo": r.get("page"), "abstractText": r.get("abstract"),
        "keywordList": {"keyword": r["keywords"]} if r.get("keywords") else None,
        "meshHeadingList": {"meshHeading": [{"majorTopic_YN": "N", "descriptorName": m} for m in r["mesh"]]}
        if r.get("mesh") else None,
        "citedByCount": r["cited"]})


def epmc_search(q):
    if not q.get("query"):
        raise BadRequest("query is required")
    tree = epmc_parse(q["query"])
    matches = [r for r in RECORDS if epmc_test(r, tree)]
    size = int(q.get("pageSize", 25))
    cursor = q.get("cursorMark", "*")
    offset = 0 if cursor == "*" else cursor_offset(cursor)
    items = [epmc_item(r) for r in paged(matches, size, offset)]
    return 200, {"version": "6.9", "hitCount": len(matches),
                 "nextCursorMark": cursor if offset >= len(matches) else "c%d" % (offset + size),
                 "request": {"queryString": q["query"], "resultType": q.get("resultType", "lite"),
                             "cursorMark": cursor, "pageSize": size},
                 "resultList": {"result": items}}


# ---- Microsoft Academic (query expressions) ----

MA_TOKEN = re.compile(r"\s*(?:(And|Or|Composite)\(|(\))|(,)|([\w.]+)\s*(>=|<=|=|>|<)\s*"
                      r"(?:'([^']*)'|\[\s*(\d+)\s*,\s*(\d+)\s*\]|(\d+)))")


def ma_parse(expr):
    tokens, pos = [], 0
    while pos < len(expr.rstrip()):
        m = MA_TOKEN.match(expr, pos)
        if not m:
            raise BadRequest("invalid query expression")
        tokens.append(m.groups())
        pos = m.end()

    def parse(i):
        t = tokens[i] if i < len(tokens) else (None,) * 9
        if t[0]:
            args, i = [], i + 1
            while True:
                node, i = parse(i)
                args.append(node)
                if i < len(tokens) and tokens[i][2]:
                    i += 1
                elif i < len(tokens) and tokens[i][1]:
                    return (t[0], args), i + 1
                else:
                    raise BadRequest("invalid query expression")
        if t[3]:
            return ("ATTR", t[3], t[4], t[5], t[6], t[7], t[8]), i + 1
        raise BadRequest("invalid query expression")

    node, i = parse(0)
    if i != len(tokens):
        raise BadRequest("invalid query expression")
    return node


def ma_test(r, node):
    if node[0] in ("And", "Composite"):
        return all(ma_test(r, n) for n in node[1])
    if node[0] == "Or":
        return any(ma_test(r, n) for n in node[1])
    _, attr, op, text, low, high, number = node
    authors = r.get("authors", [])
    if attr == "AA.AuN":
        return any(norm(a.get("given", "") + " " + a.get("family", "")) == text for a in authors)
    if attr == "AA.AfN":
        return any(norm(a.get("affiliation")) == text for a in authors if a.get("affiliation"))
    if attr == "J.JN":
        return norm(r.get("journal")) == text
    if attr == "W":
        return text in words(r.get("title"))
    if attr == "DOI":
        return r["doi"] == (text or "").lower()
    if attr == "Y":
        y = r.get("year")
        if y is None:
            return False
        if low is not None:
            return int(low) <= y <= int(high)
        v = int(number)
        return {"=": y == v, ">=": y >= v, "<=": y <= v, ">": y > v, "<": y < v}[op]
    raise BadRequest("unknown attribute " + attr)


def ma_entity(r):
    first, last = pages(r)
    inverted = {}
    for i, w in enumerate((r.get("abstract") or "").split()):
        inverted.setdefault(w, []).append(i)
    return drop_none({
        "logprob": -18.0, "prob": 1.5e-8, "Id": 2000000 + r["n"], "Ti": norm(r.get("title")), "DN": r.get("title"),
        "Y": r.get("year"), "DOI": r["doi"].upper(),
        "AA": [drop_none({"AuN": norm(a.get("given", "") + " " + a.get("family", "")),
                          "DAuN": (a.get("given", "") + " " + a.get("family", "")).strip(),
                          "AfN": norm(a.get("affiliation")), "DAfN": a.get("affiliation"), "S": i})
               for i, a in enumerate(r.get("authors", []), 1)],
        "J": drop_none({"JN": norm(r.get("journal")), "JId": 3000 + r["n"]}) if r.get("journal") else None,
        "VFN": r.get("journal"), "V": r.get("volume"), "I": r.get("issue"), "FP": first, "LP": last,
        "CC": r["cited"], "RId": [2000000 + by_doi(d)["n"] for d in r["references"] if by_doi(d)],
        "F": [{"FN": norm(f), "DFN": f} for f in r.get("fields", [])],
        "IA": {"IndexLength": len((r.get("abstract") or "").split()), "InvertedIndex": inverted}
        if r.get("abstract") else None})


def ma_matches(q):
    if not q.get("expr"):
        raise BadRequest("expr is required")
    tree = ma_parse(q["expr"])
    return [r for r in RECORDS if ma_test(r, tree)]


def ma_evaluate(q):
    matches = paged(ma_matches(q), int(q.get("count", 10)), int(q.get("offset", 0)))
    keep = {a.split(".")[0] for a in q.get("attributes", "Id").split(",")} | {"logprob", "prob", "Id"}
    return 200, {"expr": q["expr"], "entities": [{k: v for k, v in ma_entity(r).items() if k in keep}
                                                 for r in matches]}


def ma_calchistogram(q):
    return 200, {"expr": q["expr"], "num_entities": len(ma_matches(q)), "histograms": []}


# ---- Semantic Scholar ----

def s2_id(r):
    return "%040x" % (0x5e5a + r["n"])


def s2_reference(doi):
    c = by_doi(doi)
    if c is None:
        return {"paperId": None, "doi": doi, "title": None, "authors": [], "venue": None, "year": None}
    return {"paperId": s2_id(c), "doi": c["doi"], "title": c.get("title"), "venue": c.get("journal"),
            "year": c.get("year"), "authors": [{"name": (a.get("given", "") + " " + a.get("family", "")).strip()}
                                               for a in c.get("authors", [])]}


def s2_paper(doi):
    r = by_doi(doi)
    if r is None:
        return 404, {"error": "Paper not found"}
    return 200, {"paperId": s2_id(r), "doi": r["doi"], "title": r.get("title"), "abstract": r.get("abstract"),
                 "venue": r.get("journal"), "year": r.get("year"), "citationCount": r["cited"],
                 "authors": [{"authorId": str(7000 + i), "name": (a.get("given", "") + " " + a.get("family", "")).strip()}
                             for i, a in enumerate(r.get("authors", []))],
                 "topics": [{"topic": f, "topicId": str(9000 + i)} for i, f in enumerate(r.get("fields", []))],
                 "references": [s2_reference(d) for d in r["references"]]}


def route(path, q):
    # a DOI in the path may arrive with its slash encoded or not
    parts = [unquote(p) for p in path.strip("/").split("/")]
    if parts[:2] == ["crossref", "works"] and len(parts) == 2:
        return crossref_works(q)
    if parts[:2] == ["crossref", "works"]:
        return crossref_work("/".join(parts[2:]))
    if parts[0] in ("occ", "coci", "wikidata") and len(parts) > 2 and parts[1] == "metadata":
        return oc_metadata(parts[0], "/".join(parts[2:]), q)
    if parts == ["europepmc", "search"]:
        return epmc_search(q)
    if parts == ["academic", "evaluate"]:
        return ma_evaluate(q)
    if parts == ["academic", "calchistogram"]:
        return ma_calchistogram(q)
    if parts[:3] == ["semanticscholar", "v1", "paper"] and len(parts) > 3:
        return s2_paper("/".join(parts[3:]))
    return 404, "Not found."


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            status, body = route(url.path, q)
        except (BadRequest, ValueError) as e:
            status, body = 400, {"status": "failed", "message": str(e)}
        data = (body if isinstance(body, str) else json.dumps(body)).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "text/plain" if isinstance(body, str) else "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    p = argparse.ArgumentParser(description="Stand-in for the bibliographic web APIs")
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=8471)
    p.add_argument("--records", default=__file__.rsplit("/", 1)[0] + "/records.json")
    a = p.parse_args()
    load(a.records)
    ThreadingHTTPServer((a.host, a.port), Handler).serve_forever()
