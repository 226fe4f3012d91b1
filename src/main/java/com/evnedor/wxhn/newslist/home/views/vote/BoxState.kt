package com.evnedor.wxhn.newslist.home.views.vote

/** The two states the PK vote boxes animate between: before and after voting. */
enum class BoxState { Initial, Voted }
