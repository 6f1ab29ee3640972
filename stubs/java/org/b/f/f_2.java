// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): the
// settings of one download request.
package org.b.f;

public class f_2 {
    public final String url;
    public boolean resume;
    public int retries;
    public String saveFilePath;

    public f_2(String url) {
        this.url = url;
    }

    /** Continue a partial file already at the save path instead of starting over. */
    public void a(boolean resume) {
        this.resume = resume;
    }

    /** How many times a failed download is tried again. */
    public void a(int retries) {
        this.retries = retries;
    }

    /** Where the downloaded file goes. */
    public void b(String path) {
        saveFilePath = path;
    }
}
