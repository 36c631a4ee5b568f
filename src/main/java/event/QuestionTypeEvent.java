/*
 * Immutable carrier of one int type, which subscribers read through getType.
 */
package event;

/**
 * EventBus payload naming the question type the question-bank tabs show: 1 administrative aptitude
 * (choice questions), 2 essay, 3 interview.
 */
public class QuestionTypeEvent {
    private final int type;

    public QuestionTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
