/*
 * Models one article row in a competition detail list, holding display fields plus an optional
 * ArticleItem, and exposes it through the StreaksEvent methods. getId and getContentHash both
 * depend only on the wrapped article, while equals and hashCode compare all nine properties field
 * by field. Label is a small value type with its own equality, so labels are compared by content.
 */
package jp.co.garriren.fenberex.legacy.feature.competition.item.list

import jp.co.garriren.fenberex.feature.top.item.ArticleItem

/**
 * 大会詳細記事リスト.
 */
class CompetitionArticleListItem(
  val tabTitle: String?,
  val date: String,
  val title: String?,
  val pageUrl: String,
  val type: CompetitionArticleListItem.Type,
  val category: String,
  val thumbnailUrl: String,
  val label: Label?,

  val article: ArticleItem?
) : StreaksEvent {

  /**
   * Pairs a label kind with its text, and two labels are equal only when both match.
   */
  class Label(
    val type: Type,
    val text: String
  ) {
    enum class Type {
      None, New, Live, Featured, Highlight, Missed,
    }

    override fun toString(): String {
      return "Label(type=$type, text=$text)"
    }

    override fun hashCode(): Int {
      var result = type.hashCode()
      // Combines the field hashes with the usual multiplier 31, in the same fields that equals
      // checks.
      result = 31 * result + text.hashCode()

      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      } else if (other !is Label) {
        return false
      } else {
        if (type != other.type) {
          return false
        }
        if (text != other.text) {
          return false
        }
      }
      return true
    }
  }

  enum class Type {
    SuperPlay, Other,
  }

  override fun getId(): Int {
    // Throws NullPointerException when article is null, so getId works only for items built with
    // an article.
    return article!!.id
  }

  override fun getViewType(): Int {
    // Every instance reports view type 1.
    return 1
  }

  override fun getContentHash(): Int {
    // Hashes only the article, and a null article gives 0, so items differing in other fields can
    // share this value.
    return article.hashCode()
  }

  override fun toString(): String {
    return "CompetitionArticleListItem(" +
      "tabTitle=$tabTitle, " +
      "date=$date, " +
      "title=$title, " +
      "pageUrl=$pageUrl, " +
      "type=$type, " +
      "category=$category, " +
      "thumbnailUrl=$thumbnailUrl, " +
      "label=$label, " +
      "article=$article" +
      ")"
  }

  override fun hashCode(): Int {
    // tabTitle, title, label and article are nullable, and their hashCode gives 0 for null instead
    // of throwing.
    var result = tabTitle.hashCode()
    result = 31 * result + date.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + pageUrl.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + category.hashCode()
    result = 31 * result + thumbnailUrl.hashCode()
    result = 31 * result + label.hashCode()
    result = 31 * result + article.hashCode()

    return result
  }

  /**
   * Checks the same fields that hashCode uses, so equal items always get equal hashes.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is CompetitionArticleListItem) {
      return false
    } else {
      if (tabTitle != other.tabTitle) {
        return false
      }
      if (date != other.date) {
        return false
      }
      if (title != other.title) {
        return false
      }
      if (pageUrl != other.pageUrl) {
        return false
      }
      if (type != other.type) {
        return false
      }
      if (category != other.category) {
        return false
      }
      if (thumbnailUrl != other.thumbnailUrl) {
        return false
      }
      // Label equality is by value, through Label.equals.
      if (label != other.label) {
        return false
      }
      if (article != other.article) {
        return false
      }
    }
    return true
  }
}
