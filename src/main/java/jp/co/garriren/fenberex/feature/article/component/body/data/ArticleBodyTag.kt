/*
 * Pairs each article-body HTML element constant with its lowercase tag string, covering headings,
 * inline formatting, lists and images.
 */
package jp.co.garriren.fenberex.feature.article.component.body.data

enum class ArticleBodyTag (val tag: String) {
    H2(tag = "h2"),
    H3(tag = "h3"),
    H4(tag = "h4"),
    Span(tag = "span"),
    A(tag = "a"),
    U(tag = "u"),
    S(tag = "s"),
    Strong(tag = "strong"),
    Ol(tag = "ol"),
    Ul(tag = "ul"),
    Li(tag = "li"),
    Img(tag = "img")
}
