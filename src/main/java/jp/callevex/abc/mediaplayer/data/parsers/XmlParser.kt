/*
 * Builds a tree of XmlElement nodes from an XML string and then looks nodes up by slash-separated
 * paths. parse drives an XmlPullParser through the three-argument parseInCurrentTag, whose loop
 * reports each start tag to a listener. Each listener builds an element and recurses, so the
 * nested call reads that element's whole subtree. It then attaches the element to its parent, or
 * at the outermost level to a root list. find and safeFind walk the finished tree by name,
 * ignoring case.
 */
package jp.callevex.abc.mediaplayer.data.parsers

import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * 軽量なXMLのパーサーです。
 * このパーサは任意個のエレメント属性の取得にのみ対応しています。
 * エレメント属性で利用可能なテキストは、1エレメント1テキストのみです。
 * また、名前空間の対応など、純正実装と異なる部分があります。
 * 大規模・複雑なXMLを操作する場合は純正のXMLパーサを利用することを推奨します。
 */
open class XmlParser {
	/**
	 * 要素の開始点を検出するためのリスナーです。
	 */
	fun interface DetectStartTagListener {
		/**
		 * Called while the parser is on a START_TAG. The caller's loop resumes with next(), so the
		 * listeners in this class read through the matching END_TAG before returning, which keeps
		 * nested tags from reaching the outer level.
		 */
		@Throws(IOException::class, XmlPullParserException::class)
		fun onDetected(parser: XmlPullParser)
	}

	/**
	 * 要素のテキスト部分を検出するためのリスナーです。
	 */
	fun interface DetectTextListener {
		/**
		 * Receives an element's text only when that text comes before any child tag and is
		 * directly followed by the element's end tag.
		 */
		fun onDetected(text: String?)
	}

	/**
	 * コンストラクタです。
	 * 規則上エレメント名を持っている必要があります。
	 *
	 * @param name エレメント名
	 */
	class XmlElement (name: String?) {
		/**
		 * このインスタンスのエレメント名です。
		 */
		var name: String
	
		init {
			// A null name fails here, so name is never null afterwards.
			this.name = name ?: throw NullPointerException("element name is null.")
		}
	

		/**
		 * アトリビュートのマップです。
		 */
		private var attributes: MutableMap<String, String>? = null
	
		/**
		 * エレメントのテキスト部分です。
		 */
		var text: String? = null

		/**
		 * 属性のアトリビュートの値を取得します。
		 *
		 * @param name アトリビュート名
		 * @return アトリビュートの値
		 */
		fun getAttribute(name: String): String? {
			return if (attributes == null) {
				null
			} else attributes!![name]
		}

		/**
		 * 属性にアトリビュートの値を設定します。
		 *
		 * @param name　アトリビュート名
		 * @param value 属性に設定する値
		 */
		fun setAttribute(name: String, value: String) {
			// The map is created on the first call, and setting an existing name again overwrites
			// its value.
			if (attributes == null) attributes = HashMap()
			attributes!![name] = value
		}

		/**
		 * 子エレメントのリストです。
		 */
		private var list: MutableList<XmlElement>? = null

		/**
		 * 子エレメントのリストを取得します。
		 *
		 * @return 子エレメントのリスト（ある場合）
		 */
		val children: List<XmlElement>?
			get() = list

		/**
		 * 指定したエレメント名の子エレメントのリストを取得します。
		 *
		 * @param name 取得したい子エレメントのエレメント名
		 * @return 子エレメントのリスト
		 */
		fun getChildren(name: String?): List<XmlElement> {
			val list = ArrayList<XmlElement>()
			if (this.list != null) {
				for (element in this.list!!) {
					// Matches ignore case. A null name matches nothing, and the result is always a
					// new list, empty when nothing matches.
					if (element.name.equals(name, true)) list.add(element)
				}
			}
			return list
		}

		/**
		 * 子エレメントを追加します。
		 *
		 * @param element 追加する子エレメント
		 */
		fun addChild(element: XmlElement) {
			if (list == null) list = ArrayList()
			list!!.add(element)
		}

		/**
		 * テキストの前後の空白を削除して取得します。
		 *
		 * @return テキストの前後の空白を削除したテキスト
		 */
		fun getTrimmedText(): String? {
			if (this.text == null) return this.text
			val text = this.text!!
			var startFound = false
			var start = 0
			var end = text.length - 1
			// Moves start forward and then end back over characters at or below the space code.
			// For example, "  ab\n" stops at start=2 and end=3 and yields "ab", while all-blank
			// text pushes start past end and yields an empty string.
			while (start <= end) {
				val index = if (!startFound) start else end
				val isBlank = text[index] <= ' '
				if (!startFound) {
					if (!isBlank) {
						startFound = true
					} else {
						start++
					}
				} else {
					if (!isBlank) {
						break
					}
					end--
				}
			}
			return text.subSequence(start, end + 1).toString()
		}

		/**
		 * セーフフロー版: XmlElement: 親子構造のXMLからこのインスタンスの属性内の子孫を再帰的に検索します。
		 * 各エレメントは子要素を複数持っていることが前提になります。
		 *
		 * @param path 検索パス（ / またはパーサオプションのセパレータで区切られた適正なエレメント名によるパス）
		 * @param separator セパレータ文字列
		 * @return ヒットしたエレメント属性、無い場合は空のエレメント
		 */
		@JvmOverloads
		fun safeFind(path: String?, separator: String? = PATH_SEPARATOR): XmlElement {
			val targetElement = find(path, separator)
			// When nothing matches, it returns a fresh element with an empty name and no
			// attributes or children, so chained lookups need no null checks.
			return targetElement ?: XmlElement("")
		}



		/**
		 * 親子構造のXMLからこのインスタンスの属性内の子孫を再帰的に検索します。
		 * 各エレメントは子要素を複数持っていることが前提になります。
		 *
		 * @param path      検索パス（/ またはパーサオプションのセパレータで区切られた適正なエレメント名によるパス）
		 * @param separator セパレータ文字列
		 * @return ヒットしたエレメント属性、無い場合はnull
		 * @throws NullPointerException pathまたはseparatorの値がnullの場合にスローされます。
		 */
		@JvmOverloads
		fun find(path: String?, separator: String? = PATH_SEPARATOR): XmlElement? {
			if (path == null || separator == null) throw NullPointerException("path or separator parameters is null.")
			// The separator is used as a regular expression, and trailing empty segments are
			// dropped. So "a/b/" becomes [a, b], while "" or "/" becomes empty and returns null.
			val pathArray = path.split(Regex(separator)).dropLastWhile { it.isEmpty() }.toTypedArray()
			if (pathArray.isEmpty()) return null
			return find(this, pathArray, 0)
		}

		/**
		 * 静的実装のfindの再帰実装用メソッドです。
		 *
		 * @param element 検索開始エレメント
		 * @param paths   検索パス
		 * @param index   パスの起点位置
		 * @return ヒットしたエレメント属性
		 */
		private fun find(element: XmlElement, paths: Array<String>, index: Int): XmlElement? {
			// Only the first child whose name matches the current segment is followed. If it lacks
			// the next segment, the result is null even when a later sibling with the same name
			// would match.
			val elements = element.children
			if (null !== elements) {
				val target = paths[index]
				val count = elements.size
				for (i in 0 until count) {
					val el = elements[i]
					if (el.name.equals(target, true)) {
						return if (paths.size > index + 1) {
							find(el, paths, index + 1)
						} else {
							el
						}
					}
				}
			}
			return null
		}

		companion object {
			/**
			 * パスのセパレータのデフォルト値です。
			 */
			const val PATH_SEPARATOR = "/"
		}
	}

	companion object {
		/**
		 * IDを示す文字列です。
		 */
		const val STR_ELEMENT_ID = "id"

		/**
		 * XMLの解析を行います。
		 *
		 * @param xmlData 解析対象XML
		 * @return パース完了のXml属性情報
		 */
		fun parse(xmlData: String?): XmlElement? {
			if (xmlData == null) return null
			var returns: XmlElement? = null
			try {
				val parserFactory = XmlPullParserFactory.newInstance()
				val parser = parserFactory.newPullParser()
				parser.setInput(StringReader(xmlData))
				val root: MutableList<XmlElement> = ArrayList() //検出したルートエレメント
				// At this level the starting depth is 0, which no END_TAG has, so the loop runs
				// until END_DOCUMENT and no text is collected.
				parseInCurrentTag(parser, DetectStartTagListener { parser ->
					val el = XmlElement(parser.name)
					for (i in 0 until parser.attributeCount) {
						val name = parser.getAttributeName(i)
						el.setAttribute(name, parser.getAttributeValue(null, name))
					}
					parseInCurrentTag(parser, el)
					root.add(el)
				})
				// Only the first top-level element is returned. On a parser or I/O exception the
				// trace is printed and null is returned, because returns is assigned only after
				// the loop finishes.
				returns = if (root.size > 0) root[0] else null
			} catch (e: XmlPullParserException) {
				e.printStackTrace()
			} catch (e: IOException) {
				e.printStackTrace()
			}
			return returns
		}

		/**
		 * 現在のタグ構造からXmlElementの階層で構造的な情報を構築します。
		 * 再帰処理によって、構造解析を行います。
		 *
		 * @param parser  解析対象のパーサー
		 * @param element 構造化処理するXmlElementの属性情報
		 * @throws XmlPullParserException XML定型から外れる場合に投げられます。
		 * @throws IOException            入出力(ネットワーク系含む)の制御エラー
		 */
		@Throws(XmlPullParserException::class, IOException::class)
		protected fun parseInCurrentTag(parser: XmlPullParser, element: XmlElement) {
			// Builds each child the same way parse does, but adds it to element, and stores
			// element's own text through the text listener.
			parseInCurrentTag(parser, { parser ->
				val el = XmlElement(parser.name)
				for (i in 0 until parser.attributeCount) {
					val name = parser.getAttributeName(i)
					el.setAttribute(name, parser.getAttributeValue(null, name))
				}
				parseInCurrentTag(parser, el)
				element.addChild(el)
			}, { str: String? -> element.text = str })
		}

		/**
		 * 現在のタグ構造からXmlElementの階層で構造的な情報を構築します。
		 * 再帰処理によって、構造解析を行います。
		 *
		 * @param parser   解析対象のパーサー
		 * @param listener タグの開始を検出するリスナー
		 * @throws XmlPullParserException XML定型から外れる場合に投げられます。
		 * @throws IOException            入出力(ネットワーク系含む)の制御エラー
		 */
		@JvmStatic
		@Throws(XmlPullParserException::class, IOException::class)
		protected fun parseInCurrentTag(parser: XmlPullParser, listener: DetectStartTagListener?) {
			parseInCurrentTag(parser, listener, null)
		}

		/**
		 * 現在のタグ構造からXmlElementの階層で構造的な情報を構築します。
		 * 再帰処理によって、構造解析を行います。
		 *
		 * @param parser       解析対象のパーサー
		 * @param startListener タグの開始を検出するリスナー
		 * @param textListener テキスト表現を検出するリスナー
		 * @throws XmlPullParserException XML定型から外れる場合に投げられます。
		 * @throws IOException            入出力(ネットワーク系含む)の制御エラー
		 */
		@Throws(XmlPullParserException::class, IOException::class)
		protected fun parseInCurrentTag(parser: XmlPullParser,
										startListener: DetectStartTagListener?,
										textListener: DetectTextListener?) {
			var eventType: Int
			// An END_TAG has the same depth as its START_TAG, so an END_TAG at this depth means
			// the tag the parser was on at entry has closed.
			val startDepth = parser.depth //現在のXMLデプス（これを参照することでこのエレメントの終端まで処理できる）
			parser.next()
			eventType = parser.eventType
			var startInTag = false
			while (XmlPullParser.END_DOCUMENT != eventType) { // 文章の最後までループ
				// For example, in <a>\n<b/></a> the text before <b> is followed by a START_TAG, so
				// a's text stays null. Text after the first child tag is skipped.
				if (XmlPullParser.TEXT == eventType && !startInTag) { //現在の構造内テキスト表現を検出する（但し子タグの開始まで）
					val element_text = parser.text
					eventType = parser.next()
					if (XmlPullParser.END_TAG == eventType && null != textListener) {
						textListener.onDetected(element_text)
					}
				}
				if (XmlPullParser.START_TAG == eventType) { //  開始要素検出時
					// The listener leaves the parser on that child's END_TAG, and the next() at
					// the bottom of the loop moves past it.
					startListener?.onDetected(parser)
					startInTag = true
				} else if (XmlPullParser.END_TAG == eventType) {
					if (parser.depth == startDepth) {
						break
					}
				}
				eventType = parser.next()
			}
		}
	}
}
