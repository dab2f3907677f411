/*
 * Turns a regex match into its matched text with leading and trailing double quotes removed.
 */
package com.bin.calllogs.activty

import kotlin.text.MatchResult

internal object CsvQuoteTrimmer : ((MatchResult) -> String) {
    override fun invoke(it: MatchResult): String =
        it.value.trim('"')
}
