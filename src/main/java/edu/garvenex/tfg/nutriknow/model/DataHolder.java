package edu.garvenex.tfg.nutriknow.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class to keep all data by session.
 *
 * Follow the singleton pattern because it only needs one instance.
 */
public class DataHolder {

  /**
   * Instance of the class, to acquire the object calling the method getInstance() of the class.
   */
  private static final DataHolder dataHolder = new DataHolder();

  /**
   * User data.
   */
  private User user;

  /**
   * Personal profile.
   */
  private Profile profile;

  /**
   * Additives data.
   */
  private List<Additives> additives = new ArrayList<>();

  /**
   * Additives classes data.
   */
  private AdditivesClasses additivesClasses;

  /**
   * Nova groups information.
   */
  private NovaGroups novaGroups;

  /**
   * Products that has consulted the user.
   */
  private List<Product> products = new ArrayList<>();

  /**
   * Searches that has made the user.
   */
  private List<Search> searches = new ArrayList<>();

  /**
   * Favorites that has made the user.
   */
  private List<Favorite> favorites = new ArrayList<>();

  /**
   * Nutrient levels data.
   */
  private NutrientsLevel nutrientLevels;

  /**
   * Allergens data.
   */
  private Map<String, List<Allergens.Allergen>> allergens = new HashMap<>();

  /**
   * Labels data.
   */
  private Map<String, List<Labels.Label>> labels = new HashMap<>();

  /**
   * Categories data.
   */
  private Map<String, List<Categories.Category>> categories = new HashMap<>();

  /**
   * Ingredients analysis data.
   */
  private Map<String, List<IngredientsAnalysis.IngredientAnalysis>> ingredientsAnalysis = new HashMap<>();

  /**
   * Locale currently user.
   */
  private Locale currentLocale;

  /**
   * FCM token.
   */
  private String firebaseToken;

  /**
   * Method that return the present instance.
   * @return
   *  The DataHolder present instance.
   */
  public static DataHolder getInstance() {
    // The instance is created once, when the class loads, and is held in a static final field.
    // This method therefore always returns the same non-null object, and every screen shares one
    // set of data through it.
    return DataHolder.dataHolder;
  }

  /**
   * This is null until setUser is called. No default user is created.
   */
  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  /**
   * This returns the held map itself, not a copy. Changes a caller makes to it change what every
   * other caller sees.
   */
  public Map<String, List<Allergens.Allergen>> getAllergens() {
    return allergens;
  }

  /**
   * This replaces the reference with the given map, without copying it. Passing null drops the
   * initial empty map, and later getAllergens calls then return null.
   */
  public void setAllergens(Map<String, List<Allergens.Allergen>> allergens) {
    this.allergens = allergens;
  }

  public Profile getProfile() {
    return profile;
  }

  public void setProfile(Profile profile) {
    this.profile = profile;
  }

  /**
   * This is null until setCurrentLocale is called. Callers that format or pick texts by locale
   * must handle that case.
   */
  public Locale getCurrentLocale() {
    return currentLocale;
  }

  public void setCurrentLocale(Locale currentLocale) {
    this.currentLocale = currentLocale;
  }

  public Map<String, List<Labels.Label>> getLabels() {
    return labels;
  }

  public void setLabels(Map<String, List<Labels.Label>> labels) {
    this.labels = labels;
  }

  public Map<String, List<Categories.Category>> getCategories() {
    return categories;
  }

  public void setCategories(Map<String, List<Categories.Category>> categories) {
    this.categories = categories;
  }

  public Map<String, List<IngredientsAnalysis.IngredientAnalysis>> getIngredientsAnalysis() {
    return ingredientsAnalysis;
  }

  public void setIngredientsAnalysis(Map<String, List<IngredientsAnalysis.IngredientAnalysis>> ingredientsAnalysis) {
    this.ingredientsAnalysis = ingredientsAnalysis;
  }

  public NutrientsLevel getNutrientLevels() {
    return nutrientLevels;
  }

  public void setNutrientLevels(NutrientsLevel nutrientLevels) {
    this.nutrientLevels = nutrientLevels;
  }

  public NovaGroups getNovaGroups() {
    return novaGroups;
  }

  public void setNovaGroups(NovaGroups novaGroups) {
    this.novaGroups = novaGroups;
  }

  public AdditivesClasses getAdditivesClasses() {
    return additivesClasses;
  }

  public void setAdditivesClasses(AdditivesClasses additivesClasses) {
    this.additivesClasses = additivesClasses;
  }

  /**
   * This starts as an empty list, not null. It returns the live list, so adding to it changes the
   * shared data directly.
   */
  public List<Additives> getAdditives() {
    return additives;
  }

  public void setAdditives(List<Additives> additives) {
    this.additives = additives;
  }

  /**
   * This returns the live list, so changes made through it are seen by every other user of the
   * singleton.
   */
  public List<Product> getProducts() {
    return products;
  }

  /**
   * The given list becomes the shared one, with no copy. Later edits the caller makes to its own
   * list show up here.
   */
  public void setProducts(List<Product> products) {
    this.products = products;
  }

  public List<Search> getSearches() {
    return searches;
  }

  public void setSearches(List<Search> searches) {
    this.searches = searches;
  }

  public List<Favorite> getFavorites() {
    return favorites;
  }

  public void setFavorites(List<Favorite> favorites) {
    this.favorites = favorites;
  }

  /**
   * This is null until setFirebaseToken is called.
   */
  public String getFirebaseToken() {
    return this.firebaseToken;
  }

  public void setFirebaseToken(String firebaseToken) {
    this.firebaseToken = firebaseToken;
  }
}
