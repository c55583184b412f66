# Stand-in for FAPROTAX's collapse_table.py: sums the observations of a BIOM table
# into the groups of a FAPROTAX database whose taxon patterns they match.
import argparse, os
from fnmatch import fnmatchcase
from biom import Table, load_table

parser = argparse.ArgumentParser()
for option in '-i', '-o', '-g', '-s', '--collapse_by_metadata':
    parser.add_argument(option)
args = parser.parse_args()
groups = {}
for line in open(args.g):
    words = line.split('#')[0].split(None, 1)
    if len(words) > 1:
        patterns = groups[words[0]] = []
    elif words:
        patterns.append(words[0])
table = load_table(args.i)


def taxon(md):
    value = md[args.collapse_by_metadata]
    return value if isinstance(value, str) else '; '.join(value)


def save(part, path):
    with open(path, 'w') as out:
        out.write(part.to_json('collapse_table.py'))


members = {group: table.filter(lambda values, id, md: any(fnmatchcase(taxon(md), p) for p in patterns),
                               'observation', inplace=False)
           for group, patterns in groups.items()}
save(Table([part.sum('sample') for part in members.values()], list(groups), table.ids()), args.o)
os.makedirs(args.s, exist_ok=True)
for group, part in members.items():
    if not part.is_empty():
        save(part, os.path.join(args.s, group + '.biom'))
