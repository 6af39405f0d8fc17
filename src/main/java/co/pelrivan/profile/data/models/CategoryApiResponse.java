/*
 * A profile API reply carrying a list of question categories.
 */
package co.pelrivan.profile.data.models;

import java.util.List;

public class CategoryApiResponse extends BaseApiResponse {
  private List<CategoryResponse> categories;

  public List<CategoryResponse> getCategories() {
    return categories;
  }
}
