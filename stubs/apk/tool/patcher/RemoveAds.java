// Stand-in for an ad-removal hook that an outside patch tool calls, which is not rebuilt here: it
// does nothing.
package apk.tool.patcher;

public class RemoveAds {
    public static void Zero() {
    }
}
