# Stand-in for the platform's format_mult-Biomtotxt.pl: each .biom named in LIST to DIR/<name>.txt.
open LIST, $ARGV[0] or die $!;
while (<LIST>) {
    chomp;
    (my $name = $_) =~ s/\.biom$//;
    system('biom', 'convert', '-i', $_, '-o', "$ARGV[1]/$name.txt", '--to-tsv', '--header-key', 'taxonomy') == 0 or die;
}
