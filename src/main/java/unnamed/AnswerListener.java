/*
 * onAnswer passes the question together with the server's verdict and the isLastChance flag.
 * onTaskCompleted carries only the task's id.
 */
package unnamed;

import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIQuestionBean;

/**
 * The guess-idiom game's host: it gets each answer's result and each completed ad task.
 */
public interface AnswerListener {
    void onAnswer(GIQuestionBean question, GIAnswerBean answer, boolean isLastChance);

    void onTaskCompleted(String taskId);
}
