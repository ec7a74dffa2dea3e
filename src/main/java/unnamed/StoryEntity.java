package unnamed;

/**
 * One story of the couple: a date ("d/M/yyyy"), a text and the path of its photo. A row of the
 * story table (DBHelpers), also passed between screens as Gson JSON.
 */
public class StoryEntity {
    public int id;
    public String date;
    public String content;
    public String photo;
}
