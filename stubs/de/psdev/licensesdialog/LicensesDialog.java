// Stand-in for the licences dialog library (de.psdev.licensesdialog), which no registry here
// serves: reads a raw notices resource (<notices><notice><name/><url/><copyright/><license/>
// </notice>...</notices>), renders each notice as HTML under the given CSS and shows it in a
// WebView inside a dialog with the given title. The About screen opens it.
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.util.Xml;
import android.webkit.WebView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the text of each notice's license element as it stands, whereas the real library reads
 * that element as the name of a known licence and shows that licence's text; when no CSS is set,
 * this stub applies no style at all rather than the library's default one.
 */
public class LicensesDialog {

    private final AlertDialog dialog;

    private LicensesDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private static final List<String> FIELDS = Arrays.asList("name", "url", "copyright", "license");
        private final Context context;
        private int noticesRes;
        private int titleRes;
        private String css = "";
        private boolean includeOwnLicense;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setNotices(int rawNoticesRes) {
            noticesRes = rawNoticesRes;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setNoticesCssStyle(String css) {
            this.css = css;
            return this;
        }

        public Builder setIncludeOwnLicense(boolean includeOwnLicense) {
            this.includeOwnLicense = includeOwnLicense;
            return this;
        }

        public LicensesDialog build() {
            StringBuilder html = new StringBuilder("<html><head><style type=\"text/css\">").append(css)
                    .append("</style></head><body><ul>");
            try (InputStream in = context.getResources().openRawResource(noticesRes)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                String[] notice = new String[4];
                String field = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        field = parser.getName();
                    } else if (event == XmlPullParser.TEXT && field != null) {
                        int index = FIELDS.indexOf(field);
                        if (index >= 0) {
                            notice[index] = parser.getText().trim();
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        field = null;
                        if (parser.getName().equals("notice")) {
                            appendNotice(html, notice);
                            notice = new String[4];
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the notices", e);
            }
            if (includeOwnLicense) {
                appendNotice(html, new String[]{"LicensesDialog", null, null, "Apache Software License 2.0"});
            }
            html.append("</ul></body></html>");
            WebView webView = new WebView(context);
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
            return new LicensesDialog(new AlertDialog.Builder(context)
                    .setTitle(titleRes)
                    .setView(webView)
                    .setPositiveButton(android.R.string.ok, null)
                    .create());
        }

        private static void appendNotice(StringBuilder html, String[] notice) {
            html.append("<li><div class=\"name\">").append(escape(notice[0])).append("</div>");
            if (notice[1] != null) {
                html.append("<a href=\"").append(escape(notice[1])).append("\">").append(escape(notice[1])).append("</a>");
            }
            html.append("<pre class=\"license\">");
            if (notice[2] != null) {
                html.append(escape(notice[2])).append("\n\n");
            }
            html.append(escape(notice[3])).append("</pre></li>");
        }

        private static String escape(String text) {
            return text == null ? "" : Html.escapeHtml(text);
        }
    }
}
