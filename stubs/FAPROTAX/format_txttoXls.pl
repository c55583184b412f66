# Stand-in for the platform's format_txttoXls.pl: biom convert's TSV as a tab-separated sheet.
open IN, $ARGV[0] or die $!;
open OUT, ">$ARGV[1]" or die $!;
<IN>;
while (<IN>) { s/^#OTU ID/Function/; print OUT }
