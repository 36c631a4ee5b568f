package com.example.zonghenggongkao.Bean.question;

/**
 * A multiple-choice question, type "multiple".
 */
public class MultipleQuestion extends AbstractSingleMultipleQuestion {
}
