package com.tellatra.baoswatch.function.details

/** Receiver of the dial-record helpers such as app.dial.saveZdDialEntity1. */
object DialServiceHelp
