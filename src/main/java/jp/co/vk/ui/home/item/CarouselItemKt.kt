/*
 * Supplies a fixed list of three carousel items built from literal strings. Every value is passed
 * by position, and all fields of CarouselItem and its parts are String, so reordering a
 * constructor's parameters would still compile but silently shift values between fields.
 */
package jp.co.vk.ui.home.item

/**
 * The three items differ only in caption; every other value repeats, including type "5" in each
 * nested part and the same page URL as movieId and every target. Arguments follow CarouselItem's
 * order: caption, movieId, subCaption, thumbnailUrl, then title, category and thumbnail.
 */
val testCarouselItem = listOf(
    CarouselItem(
        "第９５回記念選抜高等学校野球大会",
        "https://video-portal.example/koshien/index.html",
        "第９５回記念選抜高等学校野球大会",
        "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
        CarouselTitle(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselCategory(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselThumbnail(
            "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
            "5",
            "https://video-portal.example/koshien/index.html"
        )
    ),
    CarouselItem(
        "第100回記念選抜高等学校野球大会",
        "https://video-portal.example/koshien/index.html",
        "第９５回記念選抜高等学校野球大会",
        "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
        CarouselTitle(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselCategory(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselThumbnail(
            "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
            "5",
            "https://video-portal.example/koshien/index.html"
        )
    ),
    CarouselItem(
        "第300回記念選抜高等学校野球大会",
        "https://video-portal.example/koshien/index.html",
        "第９５回記念選抜高等学校野球大会",
        "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
        CarouselTitle(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselCategory(
            "第９５回記念選抜高等学校野球大会",
            "5",
            "https://video-portal.example/koshien/index.html"
        ),
        CarouselThumbnail(
            "https://media.example/koshien/video/senbatsu2023-banner_750_423.jpg",
            "5",
            "https://video-portal.example/koshien/index.html"
        )
    )
)
