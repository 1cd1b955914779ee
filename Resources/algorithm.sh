#!/bin/sh
# Sample algorithm of the shipped settings: sh algorithm.sh <text file> <csv table> <output folder>
# It runs in Resources/, where the inputs are copied. Its first printed line must be its own
# process id, which the process tools follow until it ends.
echo $$
text="$1"
table="$2"
out="$3"

# summary.txt: counts of both inputs (exact name rule, text viewer)
{
	echo "Text file:  $text"
	echo "Lines:      $(wc -l < "$text")"
	echo "Words:      $(wc -w < "$text")"
	echo "Table file: $table"
	echo "Table rows: $(($(wc -l < "$table") - 1))"
} > "$out/summary.txt"

# sorted_1.csv: the table sorted by its first column, header kept (regex name rule, gExcel)
head -n 1 "$table" > "$out/sorted_1.csv"
tail -n +2 "$table" | sort -t, -k1,1 >> "$out/sorted_1.csv"

# numbered.csv: the table with a row number in front ("*" rule for csv, gTable)
awk -F, 'NR == 1 { print "row," $0; next } { print NR - 1 "," $0 }' "$table" > "$out/numbered.csv"

# report.html and links.url: the summary as a page, and a link to it (gBrowser)
{
	echo "<html><body><h1>Report</h1><pre>"
	cat "$out/summary.txt"
	echo "</pre></body></html>"
} > "$out/report.html"
echo "file://$(cd "$out" && pwd)/report.html" > "$out/links.url"

# run.log: no output rule matches it, so it shows in the default panel
echo "algorithm.sh ran on $text and $table" > "$out/run.log"
