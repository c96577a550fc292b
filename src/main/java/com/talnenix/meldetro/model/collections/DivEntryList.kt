package com.talnenix.meldetro.model.collections

import com.talnenix.meldetro.model.DivEntry

/**
 * The dividend history entries read for one symbol, turned into a HistoryList by
 * HistoryList.createHistoryList.
 */
class DivEntryList(val List: MutableList<DivEntry> = ArrayList())
