# Stand-in for the platform's combine.function.pl: joins the per-function OTU tables named in LIST,
# each row led by its function.
open LIST, $ARGV[0] or die $!;
open OUT, ">$ARGV[1]" or die $!;
while (my $file = <LIST>) {
    chomp $file;
    (my $function = $file) =~ s/\.txt$//;
    open IN, $file or die $!;
    <IN>;
    my $header = <IN>;
    chomp $header;
    print OUT "Function\t", substr($header, 1), "\n" unless $printed++;
    while (<IN>) { chomp; print OUT "$function\t$_\n" }
}
