package com.example.zonghenggongkao.Bean.question;

/**
 * A single-choice question, type "single".
 */
public class SingleQuestion extends AbstractSingleMultipleQuestion {
}
