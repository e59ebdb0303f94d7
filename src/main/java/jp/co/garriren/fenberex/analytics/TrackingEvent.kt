/*
 * Builds the text labels that analytics uses for purchasable products, plus fixed ticket and
 * playlist constants. Each Category object has an id string and a separate short toString label,
 * and only the toString label goes into product labels. VOD joins a prefix, an id part and an
 * underscore-prefixed category label. PremiumPass joins the premium label with the category label
 * and a trailing 360.
 */
package jp.co.garriren.fenberex.analytics

class TrackingEvent {
  sealed class Product(val id: String, val productType: ProductType) {
    sealed class Category(val id: String) {

      /**ingame-tv用のプレミアムパス*/
      // ingame-tv for ３ヶ月間プラン のみ 後ろに360をつけること！！
      object Premium : Category("nca-premium") {
        override fun toString(): String {
          return "premium"
        }
      }

      // ingame-tv for モバイル　nba／ＮＢＡ・毎日プラン
      object InGameTvForMobile : Category("nca-mobile") {
        override fun toString(): String {
          return "for_mobile"
        }
      }

      // ingame-tv for フレックス nba／ＮＢＡ・毎日プラン
      object InGameTvForFlex : Category("nca-flex") {
        override fun toString(): String {
          return "for_flex"
        }
      }
      // ingame-tv for MLB／ＭＬＢ™139日プラン 金額違い
      object InGameTvForMLB139Plan : Category("mlb-139") {
        override fun toString(): String {
          // Ends with an underscore, so this label differs from the seasonal plan's for_season.
          return "for_season_"
        }
      }

      // ingame-tv for MLB／年間プラン MLB／ＭＬＢ™ 年間プラン nba／ＮＢＡ・年間プラン
      object InGameTvForMLBNBAAnPlan : Category("mlb-annual") {
        override fun toString(): String {
          return "for_annual"
        }
      }

      // ingame-tv for MLB／シーズンプラン MLB／ＭＬＢ™ 7ヶ月プラン nba／ＮＢＡ・7ヶ月プラン
      object InGameTvForMLBNBAPrePlan : Category("mlb-seasonal") {
        override fun toString(): String {
          return "for_season"
        }
      }

    }

    class VOD(id: String, val category: Category) : Product(id, ProductType.Ticket) {
      val atHome = "at-home"
      val prefix = "ingame-tv_"
      /**
       * This is computed once at construction from the category's toString, so it holds the label
       * text, such as _for_mobile, and not the nca-style id.
       */
      val postfix = "_$category"
      override fun toString(): String {
        // The mobile and flex categories put the fixed at-home text in place of the id, giving
        // ingame-tv_at-home_for_mobile and ingame-tv_at-home_for_flex.
        if (category == Category.InGameTvForMobile) {
          return "$prefix${atHome}$postfix"
        } else if (category == Category.InGameTvForFlex) {
          return "$prefix${atHome}$postfix"
        }
        // For any other category the id is used, so VOD("x", InGameTvForMLB139Plan) gives
        // ingame-tv_x_for_season_.
        return "$prefix${id}$postfix"
      }
    }

    class PremiumPass(id: String, val category: Category) : Product(id, ProductType.Ticket) {
      /**
       * The id is not part of this label, so PremiumPass("x", InGameTvForFlex) gives
       * premium_for_flex360.
       */
      override fun toString() = "${Category.Premium}_${category}360"
    }

  }

  sealed class TicketType(val value: String) {
    object Pvue : TicketType("Pvue")
    object Cpaid : TicketType("cPaid")
    object CFree : TicketType("cFree")
    object Bloc : TicketType("Bloc")
  }

  sealed class PlaylistType(val category: String, val subcategory: String) {
    object Live : PlaylistType("チャンネル", "ライブ")
    object Series : PlaylistType("チャンネル", "シリーズ")
    object Pickup : PlaylistType("チャンネル", "ピックアップ")
  }

  enum class ProductType {
    Ticket, TournamentPass
  }
}
