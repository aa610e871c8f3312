// Stand-in for Luban's CompressionPredicate (the Luban image compressor is served by no registry).
package top.zibin.luban;

/** Decides per source path whether Luban compresses it; false hands the file back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
