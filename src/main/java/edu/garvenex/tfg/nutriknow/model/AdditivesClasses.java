/*
 * Maps the additive-classes taxonomy, a JSON object whose keys are class codes such as en:acid,
 * onto one AdditiveClass field per known key. Each entry holds English and Spanish texts for
 * description, wikidata and name. Gson fills the fields through their SerializedName keys, and the
 * setters let the same object be rebuilt without JSON. Reading goes through the getters, which
 * return a new AdditiveClass that carries the same Name objects and is stamped with the key as its
 * code, because the key is not part of the parsed value. A getter on a field that was never filled
 * throws NullPointerException.
 */
package edu.garvenex.tfg.nutriknow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serialization walks the whole object graph, so AdditiveClass and its Name must also be
 * Serializable; otherwise writing an instance to an object stream fails with
 * NotSerializableException at the first non-null field.
 */
public class AdditivesClasses implements Serializable {
    // Getters
    public AdditiveClass getEnConcentratedPlantColour() {
        // The constructor only stores references, so the returned object shares its three Name
        // instances with the field: editing ac.name.es afterwards also changes what later calls to
        // this getter return. A null enConcentratedPlantColour makes this line throw
        // NullPointerException.
        AdditiveClass ac = new AdditiveClass(enConcentratedPlantColour.description, enConcentratedPlantColour.wikidata, enConcentratedPlantColour.name);
        // The code comes from this literal, not from the field, so it is set even though parsing
        // left the field's own code null; here the result reads en:concentrated-plant-colour.
        ac.code = "en:concentrated-plant-colour";
        return ac;
    }
    /**
     * Each call allocates a new AdditiveClass, so two calls give objects that differ under ==
     * while still holding the same Name references.
     */
    public AdditiveClass getEnBulkingAgent() {
        AdditiveClass ac =  new AdditiveClass(enBulkingAgent.description, enBulkingAgent.wikidata, enBulkingAgent.name);
        ac.code = "en:bulking-agent";
        return ac;
    }
    /**
     * This getter follows the same copy-and-stamp pattern: the literal written to code must match
     * the SerializedName key of the field it reads, here en:humectant for enHumectant.
     */
    public AdditiveClass getEnHumectant() {
        AdditiveClass ac =  new AdditiveClass(enHumectant.description, enHumectant.wikidata, enHumectant.name);
        ac.code = "en:humectant";
        return ac;
    }
    /**
     * This returns a copy coded en:acid. The key en:acidity-regulator is a separate field with its
     * own getter further down, so the two never share data.
     */
    public AdditiveClass getEnAcid() {
        AdditiveClass ac =  new AdditiveClass(enAcid.description, enAcid.wikidata, enAcid.name);
        ac.code = "en:acid";
        return ac;
    }
    public AdditiveClass getEnColourRetentionAgent() {
        AdditiveClass ac = new AdditiveClass(enColourRetentionAgent.description, enColourRetentionAgent.wikidata, enColourRetentionAgent.name);
        ac.code = "en:colour-retention-agent";
        return ac;
    }
    public AdditiveClass getEnCarrier() {
        AdditiveClass ac = new AdditiveClass(enCarrier.description, enCarrier.wikidata, enCarrier.name);
        ac.code = "en:carrier";
        return ac;
    }
    /**
     * en:vitamins and en:vitamin-and-mineral-blend are distinct keys mapped to distinct fields, so
     * filling one leaves the other null.
     */
    public AdditiveClass getEnVitamins() {
        AdditiveClass ac = new AdditiveClass(enVitamins.description, enVitamins.wikidata, enVitamins.name);
        ac.code = "en:vitamins";
        return ac;
    }
    public AdditiveClass getEnRaisingAgent() {
        AdditiveClass ac = new AdditiveClass(enRaisingAgent.description, enRaisingAgent.wikidata, enRaisingAgent.name);
        ac.code = "en:raising-agent";
        return ac;
    }
    public AdditiveClass getEnNaturalFirmingAgent() {
        AdditiveClass ac = new AdditiveClass(enNaturalFirmingAgent.description, enNaturalFirmingAgent.wikidata, enNaturalFirmingAgent.name);
        ac.code = "en:natural-firming-agent";
        return ac;
    }
    public AdditiveClass getEnCookingEnhancer() {
        AdditiveClass ac = new AdditiveClass(enCookingEnhancer.description, enCookingEnhancer.wikidata, enCookingEnhancer.name);
        ac.code = "en:cooking-enhancer";
        return ac;
    }

    /**
     * Keys with an fr: prefix are kept verbatim in the code, so this copy carries
     * fr:agent-cremeux. Its Name objects still expose only en and es fields, and either may be
     * null if the JSON gave no text in that language.
     */
    public AdditiveClass getFrAgentCremeux() {
        AdditiveClass ac = new AdditiveClass(frAgentCremeux.description, frAgentCremeux.wikidata, frAgentCremeux.name);
        ac.code = "fr:agent-cremeux";
        return ac;
    }

    public AdditiveClass getEnGlazingAgent() {
        AdditiveClass ac = new AdditiveClass(enGlazingAgent.description, enGlazingAgent.wikidata, enGlazingAgent.name);
        ac.code = "en:glazing-agent";
        return ac;
    }

    /**
     * This reads enNaturalStabilizer, spelled with z and mapped from en:natural-stabilizer; it has
     * no link to the two stabiliser getters below.
     */
    public AdditiveClass getEnNaturalStabilizer() {
        AdditiveClass ac = new AdditiveClass(enNaturalStabilizer.description, enNaturalStabilizer.wikidata, enNaturalStabilizer.name);
        ac.code = "en:natural-stabilizer";
        return ac;
    }

    public AdditiveClass getEnFoamingAgent() {
        AdditiveClass ac = new AdditiveClass(enFoamingAgent.description, enFoamingAgent.wikidata, enFoamingAgent.name);
        ac.code = "en:foaming-agent";
        return ac;
    }

    public AdditiveClass getEnFruitPreservative() {
        AdditiveClass ac = new AdditiveClass(enFruitPreservative.description, enFruitPreservative.wikidata, enFruitPreservative.name);
        ac.code = "en:fruit-preservative";
        return ac;
    }

    public AdditiveClass getEnEnhancer() {
        AdditiveClass ac = new AdditiveClass(enEnhancer.description, enEnhancer.wikidata, enEnhancer.name);
        ac.code = "en:enhancer";
        return ac;
    }

    public AdditiveClass getEnFlavourEnhancer() {
        AdditiveClass ac = new AdditiveClass(enFlavourEnhancer.description, enFlavourEnhancer.wikidata, enFlavourEnhancer.name);
        ac.code = "en:flavour-enhancer";
        return ac;
    }

    public AdditiveClass getEnSweetener() {
        AdditiveClass ac = new AdditiveClass(enSweetener.description, enSweetener.wikidata, enSweetener.name);
        ac.code = "en:sweetener";
        return ac;
    }

    public AdditiveClass getEnEmulsifier() {
        AdditiveClass ac = new AdditiveClass(enEmulsifier.description, enEmulsifier.wikidata, enEmulsifier.name);
        ac.code = "en:emulsifier";
        return ac;
    }

    public AdditiveClass getEnGellingAgent() {
        AdditiveClass ac = new AdditiveClass(enGellingAgent.description, enGellingAgent.wikidata, enGellingAgent.name);
        ac.code = "en:gelling-agent";
        return ac;
    }

    /**
     * This is another fr: key; the stamped code fr:denree-alimentaire-colorante is unaccented and
     * matches the SerializedName value character for character.
     */
    public AdditiveClass getFrDenreeAlimentaireColorante() {
        AdditiveClass ac = new AdditiveClass(frDenreeAlimentaireColorante.description, frDenreeAlimentaireColorante.wikidata, frDenreeAlimentaireColorante.name);
        ac.code = "fr:denree-alimentaire-colorante";
        return ac;
    }

    public AdditiveClass getEnNucleotides() {
        AdditiveClass ac = new AdditiveClass(enNucleotides.description, enNucleotides.wikidata, enNucleotides.name);
        ac.code = "en:nucleotides";
        return ac;
    }

    public AdditiveClass getEnOtherNutritionalSubstances() {
        AdditiveClass ac = new AdditiveClass(enOtherNutritionalSubstances.description, enOtherNutritionalSubstances.wikidata, enOtherNutritionalSubstances.name);
        ac.code = "en:other-nutritional-substances";
        return ac;
    }

    public AdditiveClass getEnFlourTreatmentAgent() {
        AdditiveClass ac = new AdditiveClass(enFlourTreatmentAgent.description, enFlourTreatmentAgent.wikidata, enFlourTreatmentAgent.name);
        ac.code = "en:flour-treatment-agent";
        return ac;
    }

    public AdditiveClass getEnPropellentGas() {
        AdditiveClass ac = new AdditiveClass(enPropellentGas.description, enPropellentGas.wikidata, enPropellentGas.name);
        ac.code = "en:propellent-gas";
        return ac;
    }

    public AdditiveClass getEnSequestrant() {
        AdditiveClass ac = new AdditiveClass(enSequestrant.description, enSequestrant.wikidata, enSequestrant.name);
        ac.code = "en:sequestrant";
        return ac;
    }

    public AdditiveClass getEnNaturalAntioxidant() {
        AdditiveClass ac = new AdditiveClass(enNaturalAntioxidant.description, enNaturalAntioxidant.wikidata, enNaturalAntioxidant.name);
        ac.code = "en:natural-antioxidant";
        return ac;
    }

    /**
     * This reads enStabiliser and stamps en:stabiliser, the exact key that field is mapped from.
     */
    public AdditiveClass getEnStabiliser() {
        AdditiveClass ac = new AdditiveClass(enStabiliser.description, enStabiliser.wikidata, enStabiliser.name);
        ac.code = "en:stabiliser";
        return ac;
    }

    /**
     * This also reads enStabiliser, as no field is mapped from en:stabilizer. Its only difference
     * from getEnStabiliser is the code, en:stabilizer, so both getters return the same three Name
     * objects, and filling enStabiliser through Gson or setEnStabiliser drives both.
     */
    public AdditiveClass getEnStabilizer() {
        AdditiveClass ac = new AdditiveClass(enStabiliser.description, enStabiliser.wikidata, enStabiliser.name);
        ac.code = "en:stabilizer";
        return ac;
    }

    public AdditiveClass getEnThickener() {
        AdditiveClass ac = new AdditiveClass(enThickener.description, enThickener.wikidata, enThickener.name);
        ac.code = "en:thickener";
        return ac;
    }

    public AdditiveClass getEnPreservative() {
        AdditiveClass ac = new AdditiveClass(enPreservative.description, enPreservative.wikidata, enPreservative.name);
        ac.code = "en:preservative";
        return ac;
    }

    /**
     * This copies the entry under fr:colorant-de-la-croute. Like every getter here it dereferences
     * the field first, so an absent key fails with NullPointerException rather than returning
     * null.
     */
    public AdditiveClass getFrColorantDeLaCroute() {
        AdditiveClass ac = new AdditiveClass(frColorantDeLaCroute.description, frColorantDeLaCroute.wikidata, frColorantDeLaCroute.name);
        ac.code = "fr:colorant-de-la-croute";
        return ac;
    }

    /**
     * The description, wikidata and name returned for fr:additifs-alimentaires are the same Name
     * objects that frAdditifsAlimentaires holds, so changes made through the copy reach the stored
     * entry.
     */
    public AdditiveClass getFrAdditifsAlimentaires() {
        AdditiveClass ac = new AdditiveClass(frAdditifsAlimentaires.description, frAdditifsAlimentaires.wikidata, frAdditifsAlimentaires.name);
        ac.code = "fr:additifs-alimentaires";
        return ac;
    }

    /**
     * en:antioxidant and en:natural-antioxidant are read from separate fields, so each copy gets
     * its own code even when the two texts are identical.
     */
    public AdditiveClass getEnAntioxidant() {
        AdditiveClass ac = new AdditiveClass(enAntioxidant.description, enAntioxidant.wikidata, enAntioxidant.name);
        ac.code = "en:antioxidant";
        return ac;
    }

    public AdditiveClass getEnBreadImprover() {
        AdditiveClass ac = new AdditiveClass(enBreadImprover.description, enBreadImprover.wikidata, enBreadImprover.name);
        ac.code = "en:bread-improver";
        return ac;
    }

    public AdditiveClass getEnColour() {
        AdditiveClass ac = new AdditiveClass(enColour.description, enColour.wikidata, enColour.name);
        ac.code = "en:colour";
        return ac;
    }

    public AdditiveClass getEnVitaminAndMineralBlend() {
        AdditiveClass ac = new AdditiveClass(enVitaminAndMineralBlend.description, enVitaminAndMineralBlend.wikidata, enVitaminAndMineralBlend.name);
        ac.code = "en:vitamin-and-mineral-blend";
        return ac;
    }

    public AdditiveClass getEnCarbonatingAgent() {
        AdditiveClass ac = new AdditiveClass(enCarbonatingAgent.description, enCarbonatingAgent.wikidata, enCarbonatingAgent.name);
        ac.code = "en:carbonating-agent";
        return ac;
    }

    public AdditiveClass getEnNaturalEmulsifier() {
        AdditiveClass ac = new AdditiveClass(enNaturalEmulsifier.description, enNaturalEmulsifier.wikidata, enNaturalEmulsifier.name);
        ac.code = "en:natural-emulsifier";
        return ac;
    }

    /**
     * This stamps fr:conservateur-de-surface. A caller matching on code must use this exact
     * prefixed string, since this class never translates between fr: and en: keys.
     */
    public AdditiveClass getFrConservateurDeSurface() {
        AdditiveClass ac = new AdditiveClass(frConservateurDeSurface.description, frConservateurDeSurface.wikidata, frConservateurDeSurface.name);
        ac.code = "fr:conservateur-de-surface";
        return ac;
    }

    public AdditiveClass getEnNaturalColours() {
        AdditiveClass ac = new AdditiveClass(enNaturalColours.description, enNaturalColours.wikidata, enNaturalColours.name);
        ac.code = "en:natural-colours";
        return ac;
    }

    public AdditiveClass getEnCoagulant() {
        AdditiveClass ac = new AdditiveClass(enCoagulant.description, enCoagulant.wikidata, enCoagulant.name);
        ac.code = "en:coagulant";
        return ac;
    }

    public AdditiveClass getEnNaturalThickener() {
        AdditiveClass ac = new AdditiveClass(enNaturalThickener.description, enNaturalThickener.wikidata, enNaturalThickener.name);
        // en:natural-thickener and en:thickener stay apart: each getter reads only its own field,
        // so filling one never fills the other.
        ac.code = "en:natural-thickener";
        return ac;
    }

    public AdditiveClass getEnModifiedStarch() {
        AdditiveClass ac = new AdditiveClass(enModifiedStarch.description, enModifiedStarch.wikidata, enModifiedStarch.name);
        ac.code = "en:modified-starch";
        return ac;
    }

    public AdditiveClass getEnNaturalPreservative() {
        AdditiveClass ac = new AdditiveClass(enNaturalPreservative.description, enNaturalPreservative.wikidata, enNaturalPreservative.name);
        ac.code = "en:natural-preservative";
        return ac;
    }

    public AdditiveClass getEnBleachingAgent() {
        AdditiveClass ac = new AdditiveClass(enBleachingAgent.description, enBleachingAgent.wikidata, enBleachingAgent.name);
        ac.code = "en:bleaching-agent";
        return ac;
    }

    /**
     * en:emulsifying-salts, en:emulsifier and en:natural-emulsifier are three separate fields,
     * each stamped with its own key by its own getter.
     */
    public AdditiveClass getEnEmulsifyingSalts() {
        AdditiveClass ac = new AdditiveClass(enEmulsifyingSalts.description, enEmulsifyingSalts.wikidata, enEmulsifyingSalts.name);
        ac.code = "en:emulsifying-salts";
        return ac;
    }

    public AdditiveClass getEnPackagingGas() {
        AdditiveClass ac = new AdditiveClass(enPackagingGas.description, enPackagingGas.wikidata, enPackagingGas.name);
        ac.code = "en:packaging-gas";
        return ac;
    }

    public AdditiveClass getEnSaltSubstitute() {
        AdditiveClass ac = new AdditiveClass(enSaltSubstitute.description, enSaltSubstitute.wikidata, enSaltSubstitute.name);
        ac.code = "en:salt-substitute";
        return ac;
    }

    /**
     * en:anti-caking-agent, en:anti-foaming-agent and en:anti-bulking-agent each have their own
     * field, and the codes stamped by these getters match their keys exactly, hyphens included.
     */
    public AdditiveClass getEnAntiCakingAgent() {
        AdditiveClass ac = new AdditiveClass(enAntiCakingAgent.description, enAntiCakingAgent.wikidata, enAntiCakingAgent.name);
        ac.code = "en:anti-caking-agent";
        return ac;
    }

    public AdditiveClass getEnMinerals() {
        AdditiveClass ac = new AdditiveClass(enMinerals.description, enMinerals.wikidata, enMinerals.name);
        ac.code = "en:minerals";
        return ac;
    }

    public AdditiveClass getEnAntiFoamingAgent() {
        AdditiveClass ac = new AdditiveClass(enAntiFoamingAgent.description, enAntiFoamingAgent.wikidata, enAntiFoamingAgent.name);
        ac.code = "en:anti-foaming-agent";
        return ac;
    }

    public AdditiveClass getEnAntiBulkingAgent() {
        AdditiveClass ac = new AdditiveClass(enAntiBulkingAgent.description, enAntiBulkingAgent.wikidata, enAntiBulkingAgent.name);
        ac.code = "en:anti-bulking-agent";
        return ac;
    }

    public AdditiveClass getEnFirmingAgent() {
        AdditiveClass ac = new AdditiveClass(enFirmingAgent.description, enFirmingAgent.wikidata, enFirmingAgent.name);
        ac.code = "en:firming-agent";
        return ac;
    }

    public AdditiveClass getEnAcidityRegulator() {
        AdditiveClass ac = new AdditiveClass(enAcidityRegulator.description, enAcidityRegulator.wikidata, enAcidityRegulator.name);
        ac.code = "en:acidity-regulator";
        return ac;
    }

    /**
     * Every key in the field block below has a getter in this section and a setter in the next. A
     * new key follows the same pattern: a field with the key in SerializedName, a getter that
     * stamps that key as code, and a setter. Without SerializedName, Gson would look for the Java
     * field name as the key instead.
     */
    public AdditiveClass getEnAminoAcids() {
        AdditiveClass ac = new AdditiveClass(enAminoAcids.description, enAminoAcids.wikidata, enAminoAcids.name);
        ac.code = "en:amino-acids";
        return ac;
    }

    // Setters, used when the classes are read back from the local database
    public void setEnConcentratedPlantColour(AdditiveClass enConcentratedPlantColour) {
        // This stores the given object as it is, null included. Any code that object carries is
        // ignored by getEnConcentratedPlantColour, which stamps en:concentrated-plant-colour on
        // every copy.
        this.enConcentratedPlantColour = enConcentratedPlantColour;
    }

    public void setEnBulkingAgent(AdditiveClass enBulkingAgent) {
        // Storing null here makes a later getEnBulkingAgent call throw NullPointerException, since
        // that getter reads enBulkingAgent.description without a check.
        this.enBulkingAgent = enBulkingAgent;
    }

    public void setEnHumectant(AdditiveClass enHumectant) {
        this.enHumectant = enHumectant;
    }

    public void setEnAcid(AdditiveClass enAcid) {
        this.enAcid = enAcid;
    }

    public void setEnColourRetentionAgent(AdditiveClass enColourRetentionAgent) {
        this.enColourRetentionAgent = enColourRetentionAgent;
    }

    public void setEnCarrier(AdditiveClass enCarrier) {
        this.enCarrier = enCarrier;
    }

    public void setEnVitamins(AdditiveClass enVitamins) {
        this.enVitamins = enVitamins;
    }

    public void setEnRaisingAgent(AdditiveClass enRaisingAgent) {
        this.enRaisingAgent = enRaisingAgent;
    }

    public void setEnNaturalFirmingAgent(AdditiveClass enNaturalFirmingAgent) {
        this.enNaturalFirmingAgent = enNaturalFirmingAgent;
    }

    public void setEnCookingEnhancer(AdditiveClass enCookingEnhancer) {
        this.enCookingEnhancer = enCookingEnhancer;
    }

    public void setFrAgentCremeux(AdditiveClass frAgentCremeux) {
        // Setting an object with a different code, such as en:something, changes nothing in what
        // callers see as the code: the getter still returns fr:agent-cremeux.
        this.frAgentCremeux = frAgentCremeux;
    }

    public void setEnGlazingAgent(AdditiveClass enGlazingAgent) {
        this.enGlazingAgent = enGlazingAgent;
    }

    public void setEnNaturalStabilizer(AdditiveClass enNaturalStabilizer) {
        // This fills only the z-spelled natural-stabilizer field and leaves enStabiliser
        // untouched.
        this.enNaturalStabilizer = enNaturalStabilizer;
    }

    public void setEnFoamingAgent(AdditiveClass enFoamingAgent) {
        this.enFoamingAgent = enFoamingAgent;
    }

    public void setEnFruitPreservative(AdditiveClass enFruitPreservative) {
        this.enFruitPreservative = enFruitPreservative;
    }

    public void setEnEnhancer(AdditiveClass enEnhancer) {
        this.enEnhancer = enEnhancer;
    }

    public void setEnFlavourEnhancer(AdditiveClass enFlavourEnhancer) {
        this.enFlavourEnhancer = enFlavourEnhancer;
    }

    public void setEnSweetener(AdditiveClass enSweetener) {
        this.enSweetener = enSweetener;
    }

    public void setEnEmulsifier(AdditiveClass enEmulsifier) {
        this.enEmulsifier = enEmulsifier;
    }

    public void setEnGellingAgent(AdditiveClass enGellingAgent) {
        this.enGellingAgent = enGellingAgent;
    }

    public void setFrDenreeAlimentaireColorante(AdditiveClass frDenreeAlimentaireColorante) {
        this.frDenreeAlimentaireColorante = frDenreeAlimentaireColorante;
    }

    public void setEnNucleotides(AdditiveClass enNucleotides) {
        this.enNucleotides = enNucleotides;
    }

    public void setEnOtherNutritionalSubstances(AdditiveClass enOtherNutritionalSubstances) {
        this.enOtherNutritionalSubstances = enOtherNutritionalSubstances;
    }

    public void setEnFlourTreatmentAgent(AdditiveClass enFlourTreatmentAgent) {
        this.enFlourTreatmentAgent = enFlourTreatmentAgent;
    }

    public void setEnPropellentGas(AdditiveClass enPropellentGas) {
        this.enPropellentGas = enPropellentGas;
    }

    public void setEnSequestrant(AdditiveClass enSequestrant) {
        this.enSequestrant = enSequestrant;
    }

    public void setEnNaturalAntioxidant(AdditiveClass enNaturalAntioxidant) {
        this.enNaturalAntioxidant = enNaturalAntioxidant;
    }

    public void setEnStabiliser(AdditiveClass enStabiliser) {
        // getEnStabiliser and getEnStabilizer both read enStabiliser, so this one setter decides
        // the texts that both return.
        this.enStabiliser = enStabiliser;
    }

    public void setEnThickener(AdditiveClass enThickener) {
        this.enThickener = enThickener;
    }

    public void setEnPreservative(AdditiveClass enPreservative) {
        this.enPreservative = enPreservative;
    }

    public void setFrColorantDeLaCroute(AdditiveClass frColorantDeLaCroute) {
        this.frColorantDeLaCroute = frColorantDeLaCroute;
    }

    public void setFrAdditifsAlimentaires(AdditiveClass frAdditifsAlimentaires) {
        this.frAdditifsAlimentaires = frAdditifsAlimentaires;
    }

    public void setEnAntioxidant(AdditiveClass enAntioxidant) {
        this.enAntioxidant = enAntioxidant;
    }

    public void setEnBreadImprover(AdditiveClass enBreadImprover) {
        this.enBreadImprover = enBreadImprover;
    }

    public void setEnColour(AdditiveClass enColour) {
        this.enColour = enColour;
    }

    public void setEnVitaminAndMineralBlend(AdditiveClass enVitaminAndMineralBlend) {
        this.enVitaminAndMineralBlend = enVitaminAndMineralBlend;
    }

    public void setEnCarbonatingAgent(AdditiveClass enCarbonatingAgent) {
        this.enCarbonatingAgent = enCarbonatingAgent;
    }

    public void setEnNaturalEmulsifier(AdditiveClass enNaturalEmulsifier) {
        this.enNaturalEmulsifier = enNaturalEmulsifier;
    }

    public void setFrConservateurDeSurface(AdditiveClass frConservateurDeSurface) {
        this.frConservateurDeSurface = frConservateurDeSurface;
    }

    public void setEnNaturalColours(AdditiveClass enNaturalColours) {
        this.enNaturalColours = enNaturalColours;
    }

    public void setEnCoagulant(AdditiveClass enCoagulant) {
        this.enCoagulant = enCoagulant;
    }

    public void setEnNaturalThickener(AdditiveClass enNaturalThickener) {
        this.enNaturalThickener = enNaturalThickener;
    }

    public void setEnModifiedStarch(AdditiveClass enModifiedStarch) {
        this.enModifiedStarch = enModifiedStarch;
    }

    public void setEnNaturalPreservative(AdditiveClass enNaturalPreservative) {
        this.enNaturalPreservative = enNaturalPreservative;
    }

    public void setEnBleachingAgent(AdditiveClass enBleachingAgent) {
        this.enBleachingAgent = enBleachingAgent;
    }

    public void setEnEmulsifyingSalts(AdditiveClass enEmulsifyingSalts) {
        this.enEmulsifyingSalts = enEmulsifyingSalts;
    }

    public void setEnPackagingGas(AdditiveClass enPackagingGas) {
        this.enPackagingGas = enPackagingGas;
    }

    public void setEnSaltSubstitute(AdditiveClass enSaltSubstitute) {
        this.enSaltSubstitute = enSaltSubstitute;
    }

    public void setEnAntiCakingAgent(AdditiveClass enAntiCakingAgent) {
        this.enAntiCakingAgent = enAntiCakingAgent;
    }

    public void setEnMinerals(AdditiveClass enMinerals) {
        this.enMinerals = enMinerals;
    }

    public void setEnAntiFoamingAgent(AdditiveClass enAntiFoamingAgent) {
        this.enAntiFoamingAgent = enAntiFoamingAgent;
    }

    public void setEnAntiBulkingAgent(AdditiveClass enAntiBulkingAgent) {
        this.enAntiBulkingAgent = enAntiBulkingAgent;
    }

    public void setEnFirmingAgent(AdditiveClass enFirmingAgent) {
        this.enFirmingAgent = enFirmingAgent;
    }

    public void setEnAcidityRegulator(AdditiveClass enAcidityRegulator) {
        this.enAcidityRegulator = enAcidityRegulator;
    }

    public void setEnAminoAcids(AdditiveClass enAminoAcids) {
        // The setters do not copy, so the caller and this object share the AdditiveClass
        // afterwards. The getters instead hand out a fresh wrapper on each call, while still
        // sharing the Name objects.
        this.enAminoAcids = enAminoAcids;
    }

    // Listed Additives
    public static class AdditiveClass implements Serializable{
        /**
         * The empty constructor leaves all four fields null. Gson uses a no-arg constructor like
         * this one when one exists, then assigns description, wikidata and name from the JSON
         * value.
         */
        public AdditiveClass() {}

        /**
         * The outer getters use this constructor. It stores the three references without copying
         * and leaves code null, which is why each getter assigns code right after construction.
         */
        public AdditiveClass(Name description, Name wikidata, Name name) {
            this.description = description;
            this.wikidata = wikidata;
            this.name = name;
        }

        /**
         * Name has no SerializedName annotations, so Gson matches en and es by their Java names
         * against the keys of the nested object. A language absent from the JSON leaves its field
         * null.
         */
        public static class Name implements Serializable {
            public String en;
            public String es;

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }

            public String getEs() {
                return es;
            }

            public void setEs(String es) {
                this.es = es;
            }
        }
        /**
         * Each of these three is a Name, so every text comes as an English and a Spanish variant,
         * and wikidata is parsed the same way, as an object with en and es keys.
         */
        public Name description;
        public Name wikidata;
        public Name name;
        /**
         * code has no annotation and, when parsed, is filled only if the JSON value itself has a
         * code key; the outer getters set it explicitly instead.
         */
        public String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Name getName() {
            return name;
        }

        public void setName(Name name) {
            this.name = name;
        }

        public Name getDescription() {
            return description;
        }

        public void setDescription(Name description) {
            this.description = description;
        }

        public Name getWikidata() {
            return wikidata;
        }

        public void setWikidata(Name wikidata) {
            this.wikidata = wikidata;
        }
    }

    /**
     * Gson fills this field from the value under en:concentrated-plant-colour. If the response
     * lacks that key, the field stays null; a key that matches no SerializedName in this class is
     * skipped without error.
     */
    @SerializedName("en:concentrated-plant-colour")
    public AdditiveClass enConcentratedPlantColour;

    @SerializedName("en:bulking-agent")
    public AdditiveClass enBulkingAgent;

    @SerializedName("en:humectant")
    public AdditiveClass enHumectant;

    @SerializedName("en:acid")
    public AdditiveClass enAcid;

    @SerializedName("en:colour-retention-agent")
    public AdditiveClass enColourRetentionAgent;

    @SerializedName("en:carrier")
    public AdditiveClass enCarrier;

    @SerializedName("en:vitamins")
    public AdditiveClass enVitamins;

    @SerializedName("en:raising-agent")
    public AdditiveClass enRaisingAgent;

    @SerializedName("en:natural-firming-agent")
    public AdditiveClass enNaturalFirmingAgent;

    @SerializedName("en:cooking-enhancer")
    public AdditiveClass enCookingEnhancer;

    /**
     * fr: keys are mapped the same way as en: ones. The prefix is part of the key string Gson
     * compares, so fr:agent-cremeux and an en: variant would be separate fields.
     */
    @SerializedName("fr:agent-cremeux")
    public AdditiveClass frAgentCremeux;

    @SerializedName("en:glazing-agent")
    public AdditiveClass enGlazingAgent;

    /**
     * en:natural-stabilizer is spelled with z and kept apart from en:stabiliser further down.
     */
    @SerializedName("en:natural-stabilizer")
    public AdditiveClass enNaturalStabilizer;

    @SerializedName("en:foaming-agent")
    public AdditiveClass enFoamingAgent;

    @SerializedName("en:fruit-preservative")
    public AdditiveClass enFruitPreservative;

    @SerializedName("en:enhancer")
    public AdditiveClass enEnhancer;

    @SerializedName("en:flavour-enhancer")
    public AdditiveClass enFlavourEnhancer;

    @SerializedName("en:sweetener")
    public AdditiveClass enSweetener;

    @SerializedName("en:emulsifier")
    public AdditiveClass enEmulsifier;

    @SerializedName("en:gelling-agent")
    public AdditiveClass enGellingAgent;

    @SerializedName("fr:denree-alimentaire-colorante")
    public AdditiveClass frDenreeAlimentaireColorante;

    @SerializedName("en:nucleotides")
    public AdditiveClass enNucleotides;

    @SerializedName("en:other-nutritional-substances")
    public AdditiveClass enOtherNutritionalSubstances;

    @SerializedName("en:flour-treatment-agent")
    public AdditiveClass enFlourTreatmentAgent;

    @SerializedName("en:propellent-gas")
    public AdditiveClass enPropellentGas;

    @SerializedName("en:sequestrant")
    public AdditiveClass enSequestrant;

    @SerializedName("en:natural-antioxidant")
    public AdditiveClass enNaturalAntioxidant;

    /**
     * This is the only stabiliser field without the natural prefix. Its key uses the s spelling,
     * and getEnStabilizer reads it as well.
     */
    @SerializedName("en:stabiliser")
    public AdditiveClass enStabiliser;

    @SerializedName("en:thickener")
    public AdditiveClass enThickener;

    @SerializedName("en:preservative")
    public AdditiveClass enPreservative;

    @SerializedName("fr:colorant-de-la-croute")
    public AdditiveClass frColorantDeLaCroute;

    @SerializedName("fr:additifs-alimentaires")
    public AdditiveClass frAdditifsAlimentaires;

    @SerializedName("en:antioxidant")
    public AdditiveClass enAntioxidant;

    @SerializedName("en:bread-improver")
    public AdditiveClass enBreadImprover;

    @SerializedName("en:colour")
    public AdditiveClass enColour;

    @SerializedName("en:vitamin-and-mineral-blend")
    public AdditiveClass enVitaminAndMineralBlend;

    @SerializedName("en:carbonating-agent")
    public AdditiveClass enCarbonatingAgent;

    @SerializedName("en:natural-emulsifier")
    public AdditiveClass enNaturalEmulsifier;

    @SerializedName("fr:conservateur-de-surface")
    public AdditiveClass frConservateurDeSurface;

    @SerializedName("en:natural-colours")
    public AdditiveClass enNaturalColours;

    @SerializedName("en:coagulant")
    public AdditiveClass enCoagulant;

    @SerializedName("en:natural-thickener")
    public AdditiveClass enNaturalThickener;

    @SerializedName("en:modified-starch")
    public AdditiveClass enModifiedStarch;

    @SerializedName("en:natural-preservative")
    public AdditiveClass enNaturalPreservative;

    @SerializedName("en:bleaching-agent")
    public AdditiveClass enBleachingAgent;

    @SerializedName("en:emulsifying-salts")
    public AdditiveClass enEmulsifyingSalts;

    @SerializedName("en:packaging-gas")
    public AdditiveClass enPackagingGas;

    @SerializedName("en:salt-substitute")
    public AdditiveClass enSaltSubstitute;

    @SerializedName("en:anti-caking-agent")
    public AdditiveClass enAntiCakingAgent;

    @SerializedName("en:minerals")
    public AdditiveClass enMinerals;

    @SerializedName("en:anti-foaming-agent")
    public AdditiveClass enAntiFoamingAgent;

    @SerializedName("en:anti-bulking-agent")
    public AdditiveClass enAntiBulkingAgent;

    @SerializedName("en:firming-agent")
    public AdditiveClass enFirmingAgent;

    @SerializedName("en:acidity-regulator")
    public AdditiveClass enAcidityRegulator;

    @SerializedName("en:amino-acids")
    public AdditiveClass enAminoAcids;
}
