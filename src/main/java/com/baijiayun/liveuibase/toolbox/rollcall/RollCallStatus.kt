/*
 * Names one value per roll-call state; nothing here moves between them.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

/** Where a roll call is: none, started, going on, ended, or cooling down before the next. */
enum class RollCallStatus {
    None, Start, Going, End, CoolDown
}
