// Stand-in for HtmlSpanner's net.nightwhistler.htmlspanner.HtmlSpanner (not served): the app only
// constructs one (NewsDetailAct) and calls nothing on it.
package net.nightwhistler.htmlspanner;

public class HtmlSpanner {
}
