// Build step (what Android's Jetifier does): rewrites the pre-AndroidX class names (android.support.*) in the class files
// under the given folders to their AndroidX names, in place. Used on the SmartRefreshLayout 2.1.0 AARs, whose classes name
// android.support. Run: java tools/Jetify.java DIR...
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Rewrites pre-AndroidX class names inside compiled class files, in place. main walks each folder
 * and hands every .class file to rewrite, which copies the constant pool entry by entry and passes
 * each UTF-8 entry through map. A file is written back only when some entry changed. The rest of
 * the file is copied as is.
 */
public class Jetify {
    /**
     * Order matters: the ViewPager entry must precede the generic v4/view/ one, or ViewPager would
     * become androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(p), out = rewrite(in);
                    if (out != null) Files.write(p, out);
                }
            }
        }
    }

    static String map(String s) {
        for (String[] m : MAP) {
            // Each pair is applied in slash form (internal names and descriptors, e.g.
            // Landroid/support/annotation/NonNull; to Landroidx/annotation/NonNull;) and in dot
            // form for strings.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    /** The class file with its constant pool's names rewritten, or null when nothing changes. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buf = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buf);
        // Magic number, then minor and major version, are copied unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of entries, since pool indices start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF/writeUTF use the same length-prefixed modified UTF-8 as class files;
                    // writeUTF throws past 65535 encoded bytes.
                    String s = in.readUTF(), t = map(s);
                    changed |= !s.equals(t);
                    out.writeUTF(t);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and double entries take two index slots.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        // Null tells main to leave the file untouched.
        if (!changed) return null;
        // Everything after the pool refers to entries by index, and indices are unchanged, so it
        // is copied verbatim.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }
}
