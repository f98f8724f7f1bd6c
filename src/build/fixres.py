# Rewrites what only aapt2 reads in AAR resources into what Debian's aapt reads.
import re, sys

for path in sys.argv[1:]:
    with open(path, encoding="utf-8") as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, new, flags=re.S)
    new = re.sub(r'"@id/', '"@+id/', new)
    # android:lStar is API 31; as an own attribute named android_lStar its R field keeps the name core reads
    new = new.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    if new != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(new)
