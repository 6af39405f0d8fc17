/*
 * One question category: an id, a title and its questions, returned as stored without copying.
 */
package co.pelrivan.profile.data.models;

import java.util.List;

public class CategoryResponse {
  private long id;
  private String title;
  private List<QuestionDao> questions;

  public long getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public List<QuestionDao> getQuestions() {
    return questions;
  }
}
