package com.example.zonghenggongkao.Bean.question;

/**
 * A question answered in writing, type "shortAnswer": it has a stem and an analysis but no options.
 */
public class ShortAnswerQuestion extends AbstractSimpleQuestion {
}
