import java.io.*;
import java.nio.file.*;

/** Tiny Jetifier: rewrites support-library class names to androidx in every .class under args[0]. */
public class Jetify {
  static final String[][] MAP = {
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}};

  public static void main(String[] args) throws IOException {
    if (!Files.isDirectory(Path.of(args[0]))) return;
    try (var files = Files.walk(Path.of(args[0]))) {
      for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(in.readLong()); // magic, minor, major
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) { // constant pool: rewrite Utf8 entries, copy the others
          int tag = in.readUnsignedByte();
          out.writeByte(tag);
          if (tag == 1) {
            String s = in.readUTF();
            for (String[] m : MAP) s = s.replace(m[0], m[1]);
            out.writeUTF(s);
            continue;
          }
          if (tag == 5 || tag == 6) i++; // long/double take two slots
          out.write(in.readNBytes(switch (tag) { case 5, 6 -> 8; case 15 -> 3; case 7, 8, 16, 19, 20 -> 2; default -> 4; }));
        }
        in.transferTo(out); // rest of the class file only refers to pool indices
        Files.write(p, bytes.toByteArray());
      }
    }
  }
}
